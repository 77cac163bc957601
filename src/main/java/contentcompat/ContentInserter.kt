package contentcompat

import android.os.Build
import android.view.ContentInfo
import widget.ContentView

object ContentInserter {
  /** Hands [payload] to [view]; returns what the view did not take, null when it took everything. */
  @JvmStatic
  fun insert(view: ContentView, payload: Any): Any? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      view.performReceiveContent(payload as ContentInfo)
    } else {
      view.onReceiveContentCompat(payload as ContentInfoCompatBuilder.Payload)
    }
}
