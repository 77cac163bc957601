/*
 * Wraps an InputContentInfo and reads its description, content URI and link URI straight from it;
 * unwrap returns the wrapped platform object itself.
 */
package contentinfo

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

/** The content that an input method commits. */
class InputContent(@JvmField val info: InputContentInfo) {
  val description: ClipDescription
    get() = info.description

  fun contentUri(): Uri = info.contentUri

  fun linkUri(): Uri? = info.linkUri

  fun requestPermission() = info.requestPermission()

  fun unwrap(): Any = info
}
