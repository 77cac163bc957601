/*
 * Wraps one InputContent, the form in which commitContent takes committed content.
 */
package inputcontent

import contentinfo.InputContent

class ContentInfoWrapper(@JvmField val content: InputContent)
