/*
 * Decides whether a view matches, judged by the view's class.
 */
package matching

import android.view.View

interface ViewClassMatcher {
  fun matchesViewClass(view: View): Boolean
}
