package widget

import android.content.Context
import android.view.View
import contentcompat.ContentInfoCompatBuilder

/** A view that receives content; from API 31 through the platform, below it through [onReceiveContentCompat]. */
open class ContentView(context: Context) : View(context) {
  /** Returns what the view did not take, null when it took everything; by default it takes nothing. */
  open fun onReceiveContentCompat(payload: ContentInfoCompatBuilder.Payload): ContentInfoCompatBuilder.Payload? = payload
}
