/*
 * Adapts the platform ContentInfo.Builder to ContentInfoBuilder by forwarding each setter and
 * build straight to it, so callers can build content without checking the API level.
 */
package contentapi

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import contentcompat.ContentInfoBuilder

/** Builds the platform's [ContentInfo], from API 31. */
class ContentInfoBuilderApi31(clip: ClipData, source: Int) : ContentInfoBuilder {
  private val builder = ContentInfo.Builder(clip, source)

  override fun setLinkUri(uri: Uri?) {
    builder.setLinkUri(uri)
  }

  override fun setExtras(extras: Bundle?) {
    builder.setExtras(extras)
  }

  override fun build(): Any = builder.build()
}
