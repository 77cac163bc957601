/*
 * Checks the adapter's input-side roles: answering key events, matching a view by its class, and
 * clamping a time to a frame index. It also checks committing input-method content to a
 * ContentView, on both the platform path and the compat path below API 31.
 */
package camerax

import android.content.ClipDescription
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputContentInfo
import android.widget.ImageView
import android.widget.TextView
import contentcompat.ContentInfoCompatBuilder
import contentinfo.InputContent
import inputcontent.ContentInfoWrapper
import keyevents.ReplyHandler
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import support.FrameTiming
import widget.ContentView

@RunWith(RobolectricTestRunner::class)
class InputTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * An InputContentInfo with a content URI, an image/png description and a link URI; both commit
   * tests share it.
   */
  private val info = InputContentInfo(
    Uri.parse("content://images/1"), ClipDescription("picture", arrayOf("image/png")), Uri.parse("https://example.org/1")
  )

  @Test
  fun keyEventAnswerTellsWhetherItWasHandled() {
    val answers = mutableListOf<Boolean>()
    val adapter = PigeonCallbackAdapter(ReplyHandler(object : KeyEventResponder {
      override fun onHandled(handled: Boolean) {
        answers.add(handled)
      }
    }), 2)
    // A JSON handled flag is passed on as it stands.
    adapter.onMessageReceived(JSONObject("{\"handled\": true}"))
    adapter.onMessageReceived(null)
    adapter.onMessageReceived(JSONObject("{}"))
    // A null message and a missing key both answer false, and exactly one of the three calls logs
    // under KeyEventChannel.
    assertEquals(listOf(true, false, false), answers)
    assertEquals(1, ShadowLog.getLogsForTag("KeyEventChannel").size)
  }

  @Test
  fun matchesViewClassChecksEveryClass() {
    val view = TextView(app)
    // A match is expected when any listed class fits the view; an empty array never matches.
    assertTrue(PigeonCallbackAdapter(arrayOf(ImageView::class.java, TextView::class.java), 0).matchesViewClass(view))
    assertFalse(PigeonCallbackAdapter(arrayOf(ImageView::class.java), 0).matchesViewClass(view))
    assertFalse(PigeonCallbackAdapter(arrayOf<Class<out View>>(), 0).matchesViewClass(view))
  }

  @Test
  fun clampToRangeGivesAFrameIndexWithinTheStream() {
    // The expectations fit index = time × timeScale / 1,000,000, clamped to 0..frameCount−1.
    // 1,500,000 × 30 / 1,000,000 = 45. 60,000,000 gives 1,800, past the last index 99, so it
    // clamps to 99. −1 clamps to 0.
    val adapter = PigeonCallbackAdapter(FrameTiming(30, 100), 0)
    assertEquals(45L, adapter.clampToRange(1_500_000L))
    assertEquals(0L, adapter.clampToRange(-1L))
    assertEquals(99L, adapter.clampToRange(60_000_000L))
  }

  @Test
  fun commitContentIsTakenByTheView() {
    val view = ContentView(app)
    val received = mutableListOf<ContentInfo>()
    view.setOnReceiveContentListener(arrayOf("image/*")) { _, payload -> received.add(payload); null }
    val opts = Bundle()
    // The read-URI grant flag is passed; opts is expected to stay empty, because the
    // InputContentInfo goes into the content's extras instead.
    assertTrue(PigeonCallbackAdapter(view, 0).commitContent(ContentInfoWrapper(InputContent(info)), InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, opts))
    val content = received.single()
    assertEquals(ContentInfo.SOURCE_INPUT_METHOD, content.source)
    assertEquals(info.contentUri, content.clip.getItemAt(0).uri)
    assertEquals(info.linkUri, content.linkUri)
    assertSame(info, content.extras!!.getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", InputContentInfo::class.java))
    assertTrue(opts.isEmpty)
  }

  @Test
  fun commitContentRefusedByTheCompatReceiver() {
    val received = mutableListOf<ContentInfoCompatBuilder.Payload>()
    val view = object : ContentView(app) {
      // Returning the whole payload means the view took nothing, so commitContent is expected to
      // return false.
      override fun onReceiveContentCompat(payload: ContentInfoCompatBuilder.Payload) = payload.also { received.add(it) }
    }
    val sdk = Build.VERSION.SDK_INT
    // Forcing SDK_INT to R sends ContentInserter down the compat branch; the finally restores it
    // so later tests see the real level.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
    try {
      assertFalse(PigeonCallbackAdapter(view, 0).commitContent(ContentInfoWrapper(InputContent(info)), 0, null))
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }
    val payload = received.single()
    assertEquals(ContentInfo.SOURCE_INPUT_METHOD, payload.source)
    assertEquals(info.contentUri, payload.clip.getItemAt(0).uri)
  }
}
