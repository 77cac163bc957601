/*
 * Checks that the adapter, built over a CameraApi or ImageAnalysisApi with a kind number, decodes
 * a message list. It registers the object it builds in the shared InstanceManager under the
 * message's first element and replies [null]. Failures come back as three-element error replies
 * instead of throwing. Instance removal and the logging of failed strong-reference removals are
 * checked too.
 */
package camerax

import android.hardware.camera2.CaptureRequest
import android.hardware.display.DisplayManager
import android.util.Range
import android.util.Size
import cameraimpl.CameraInfo
import core.ViewPortConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import pigeon.ApiContext
import pigeon.CameraApi
import pigeon.ControlCallback
import pigeon.ImageAnalysisApi
import pigeon.ImageAnalysisSetup
import pigeon.InstanceHandle
import pigeon.InstanceManager
import pigeon.PendingCallback
import pigeon.ProxyRegistrar
import pigeon.SizeSelector
import selection.LensSelector
import selection.SelectorBundle
import support.ResultCallback

@RunWith(RobolectricTestRunner::class)
class PigeonHandlersTest {
  private val app = RuntimeEnvironment.getApplication()
  private val replies = mutableListOf<List<Any?>>()
  private val reply = object : ResultCallback {
    override fun reply(reply: List<Any?>) {
      replies.add(reply)
    }
  }
  private val cameraInfo = object : CameraInfo {}

  @Test
  fun cameraKindsRegisterTheirObjects() {
    // The API context is made from display 0, and the registered viewport is expected to carry
    // that display.
    val display = app.getSystemService(DisplayManager::class.java)!!.getDisplay(0)
    val manager = InstanceManager()
    val api = CameraApi(ApiContext(manager, app.createDisplayContext(display)))
    // 640 and 480 arrive as Longs and are expected to become Size(640, 480) under identifier 3.
    PigeonCallbackAdapter(api, 10).handleMessage(listOf(3L, 640L, 480L), reply)
    assertEquals(Size(640, 480), manager.instances[3L])

    val options = mapOf(CaptureRequest.CONTROL_AE_LOCK to true)
    // Each entry pairs a kind with its message; in every message the first element is the
    // identifier to register under.
    val messages = mapOf(
      8 to listOf(1L), 9 to listOf(2L, 10L, 30L), 11 to listOf(4L), 12 to listOf(5L, options),
      13 to listOf(6L, cameraInfo, 0.5, 0.25), 14 to listOf(7L)
    )
    for ((kind, message) in messages) PigeonCallbackAdapter(api, kind).handleMessage(message, reply)
    // Seven messages in all, the Size one plus these six, each answered with [null].
    assertEquals(List(7) { listOf(null) }, replies)
    assertSame(api, (manager.instances[1L] as ControlCallback).api)
    // Range(10, 30) is built from lower 10 and upper 30.
    assertEquals(Range(10, 30), manager.instances[2L])
    assertSame(CaptureRequest.CONTROL_AE_LOCK, manager.instances[4L])
    assertEquals(options, manager.instances[5L])
    val viewPort = manager.instances[6L] as ViewPortConfig
    assertEquals(display.displayId, viewPort.display.displayId)
    assertSame(cameraInfo, viewPort.cameraInfo)
    // 0.25 arrives as a Double and is stored as the Float y.
    assertEquals(0.25f, viewPort.y)
    assertEquals(0, (manager.instances[7L] as PendingCallback).value)
  }

  @Test
  fun imageAnalysisKindsRegisterTheirObjects() {
    val manager = InstanceManager()
    val api = ImageAnalysisApi(ApiContext(manager, app))
    val sizeSelector = SizeSelector(Size(4, 3))
    PigeonCallbackAdapter(api, 15).handleMessage(listOf(1L, Size(4, 3)), reply)
    // With the two nulls, the bundle is expected to fall back to LensSelector.DEFAULT as its lens
    // selector.
    PigeonCallbackAdapter(api, 16).handleMessage(listOf(2L, sizeSelector, null, null), reply)
    PigeonCallbackAdapter(api, 17).handleMessage(listOf(3L), reply)
    assertEquals(List(3) { listOf(null) }, replies)
    assertEquals(Size(4, 3), (manager.instances[1L] as SizeSelector).size)
    val bundle = manager.instances[2L] as SelectorBundle
    assertSame(LensSelector.DEFAULT, bundle.lensSelector)
    assertSame(sizeSelector, bundle.sizeSelector)
    assertSame(api, (manager.instances[3L] as ImageAnalysisSetup).api)
  }

  @Test
  fun failuresAreRepliedNotThrown() {
    val manager = InstanceManager()
    val api = CameraApi(ApiContext(manager, app))
    // Lower 30 above upper 10 makes Range throw IllegalArgumentException, which is expected to
    // come back as a reply.
    PigeonCallbackAdapter(api, 9).handleMessage(listOf(1L, 30L, 10L), reply)
    PigeonCallbackAdapter(api, 13).handleMessage(listOf(2L, cameraInfo, 0.0, 0.0), reply)
    assertEquals(listOf("IllegalArgumentException", "UnsupportedOperationException"), replies.map { it[0] })
    // Each error reply has the three parts that PigeonResultUtils.error builds, and neither failed
    // message registers anything.
    assertTrue(replies.all { it.size == 3 })
    assertTrue(manager.instances.isEmpty())
  }

  @Test
  fun removeInstanceRemovesOnlyThatIdentifier() {
    val manager = InstanceManager()
    manager.dispatch("first", 1L)
    manager.dispatch("second", 2L)
    // The nested adapter is expected to reach the inner InstanceManager and remove only identifier
    // 1.
    PigeonCallbackAdapter(PigeonCallbackAdapter(manager, 0), 0).removeInstance(InstanceHandle(1L))
    assertEquals(mapOf(2L to "second"), manager.instances)
  }

  @Test
  fun removeStrongReferenceLogsOnlyFailures() {
    val adapter = PigeonCallbackAdapter(ProxyRegistrar(5L), 0)
    // [null] is a success reply and logs nothing.
    adapter.onMessageReceived(listOf(null))
    assertTrue(ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").isEmpty())
    // A three-element error reply and a null reply each count as failures, and each logs the
    // identifier.
    adapter.onMessageReceived(listOf("code", "message", null))
    adapter.onMessageReceived(null)
    val logs = ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").map { it.msg }
    assertEquals(List(2) { "Failed to remove Dart strong reference with identifier: 5" }, logs)
  }
}
