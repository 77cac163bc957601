/*
 * Collects clip, source, link URI and extras, and bundles them into a Payload on build;
 * ContentInserter hands this Payload to views below API 31.
 */
package contentcompat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle

/** Builds a [Payload], the content below API 31. */
class ContentInfoCompatBuilder : ContentInfoBuilder {
  @JvmField var clip: ClipData? = null
  @JvmField var source = 0
  private var linkUri: Uri? = null
  private var extras: Bundle? = null

  override fun setLinkUri(uri: Uri?) {
    linkUri = uri
  }

  override fun setExtras(extras: Bundle?) {
    this.extras = extras
  }

  /**
   * clip must be set before build, or the !! throws NullPointerException; source stays 0 unless
   * set.
   */
  override fun build(): Any = Payload(clip!!, source, linkUri, extras)

  class Payload(
    @JvmField val clip: ClipData,
    @JvmField val source: Int,
    @JvmField val linkUri: Uri?,
    @JvmField val extras: Bundle?
  )
}
