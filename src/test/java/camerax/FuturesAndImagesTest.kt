/*
 * Checks, under Robolectric, how PigeonCallbackAdapter behaves as a future resolver and as an
 * image listener. Futures come from FutureFactory.create, which hands the adapter a fresh
 * completer. The tests then drive the repository, listener or callback that completes it. The
 * image tests feed an ImageReaderWrapper in and check what the receiver or capture pipeline gets.
 */
package camerax

import android.graphics.PixelFormat
import android.media.Image
import android.media.ImageReader
import android.os.Looper
import cameracore.CameraRepositoryCore
import cameracore.CaptureError
import cameracore.CaptureRequestInfo
import cameraimpl.CameraSession
import cameraimpl.ImageReaderWrapper
import capture.ImageCaptureAdapter
import com.google.common.util.concurrent.MoreExecutors
import com.google.common.util.concurrent.SettableFuture
import concurrent.ResultHandler
import core.CameraRepositoryHolder
import core.ImageProxyReceiver
import futureadapter.FutureFactory
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.ResultCallback

@RunWith(RobolectricTestRunner::class)
class FuturesAndImagesTest {
  /**
   * The holder's executor is direct, so anything the adapter runs on it happens inline, on the
   * thread that triggers it.
   */
  private fun shutdown(repository: CameraRepositoryCore) =
    FutureFactory.create(PigeonCallbackAdapter(CameraRepositoryHolder(repository, MoreExecutors.directExecutor()), 3))

  /**
   * Runs every task queued on the main looper; Robolectric holds them until then, so the checks
   * that follow a release call this first.
   */
  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  @Test
  fun shutdownCompletesAfterEveryRelease() {
    // A repository with no cameras gives a future that is already done.
    assertTrue(shutdown(CameraRepositoryCore()).isDone)

    val releases = List(2) { SettableFuture.create<Any?>() }
    val repository = CameraRepositoryCore()
    // Each camera's release returns its own unfinished future, so the test decides when each
    // release ends.
    releases.forEachIndexed { i, release ->
      repository.cameras["$i"] = object : CameraSession {
        override fun release() = release
      }
    }
    // Two shutdowns of the same repository; both are expected to wait for the same releases.
    val first = shutdown(repository)
    val second = shutdown(repository)
    // Starting shutdown is expected to empty cameras at once, before any release finishes.
    assertTrue(repository.cameras.isEmpty())
    releases[0].set(null)
    idle()
    // With one of the two releases done, neither shutdown may complete yet.
    assertFalse(first.isDone || second.isDone)
    releases[1].set(null)
    idle()
    // Only after the last release do both futures finish and pendingCameras empty;
    // RepositoryTask's kind-14 branch applies the same rule when it sets deinitCallback.
    assertTrue(first.isDone && second.isDone)
    assertTrue(repository.pendingCameras.isEmpty())
  }

  @Test
  fun requestCompleteListenerCompletesTheFuture() {
    val listener = RequestCompleteListener()
    // The adapter is expected to give the completer to listener.callback, so the value passed to
    // onRequestComplete becomes the future's result.
    val future = FutureFactory.create(PigeonCallbackAdapter(listener, 0))
    assertFalse(future.isDone)
    listener.onRequestComplete("result")
    assertEquals("result", future.get())
  }

  @Test
  fun fetchHandsTheCompleterToTheTarget() {
    // The target gets the completer as the single element of its reply list and completes it
    // itself.
    val fetch = FutureFactory.create(PigeonCallbackAdapter(object : ResultCallback {
      override fun reply(reply: List<Any?>) {
        (reply.single() as ResultHandler).set("fetched")
      }
    }, 7))
    // The timeout keeps a future that never completes from blocking the test.
    assertEquals("fetched", fetch.get(5, SECONDS))

    // A throw from reply is expected to fail the future, with that exception as the cause.
    val failing = FutureFactory.create(PigeonCallbackAdapter(object : ResultCallback {
      override fun reply(reply: List<Any?>) = throw IllegalStateException("offline")
    }, 7))
    val error = assertThrows(ExecutionException::class.java) { failing.get(5, SECONDS) }
    assertEquals("offline", error.cause!!.message)
  }

  @Test
  fun receiverCountsImagesAndIsCalledOutsideItsLock() {
    val reader = ImageReaderWrapper(ImageReader.newInstance(4, 4, PixelFormat.RGBA_8888, 2))
    val lockHeld = mutableListOf<Boolean>()
    val receiver = object : ImageProxyReceiver() {
      override fun onImage(reader: ImageReaderWrapper) {
        // Records whether onImage runs while the receiver's own lock is held.
        lockHeld.add(Thread.holdsLock(lock))
      }
    }
    val adapter = PigeonCallbackAdapter(receiver, 4)
    adapter.onImageAvailable(reader)
    adapter.onImageAvailable(reader)
    // count rises once per call, while onImage runs with the lock free both times.
    assertEquals(2, receiver.count)
    assertEquals(listOf(false, false), lockHeld)
  }

  @Test
  fun captureGetsTheImageOrAnErrorForTheCurrentRequest() {
    val imageReader = ImageReader.newInstance(4, 4, PixelFormat.RGBA_8888, 2)
    val events = mutableListOf<Any>()
    val pipeline = object : ImageCaptureAdapter {
      // Declared var so the test can clear the current request later.
      override var currentRequest: CaptureRequestInfo? = CaptureRequestInfo(9)

      override fun onImageCaptured(image: Image) {
        events.add(image)
      }

      override fun onError(error: CaptureError) {
        events.add(error)
      }
    }
    val adapter = PigeonCallbackAdapter(pipeline, 5)
    // Nothing has been drawn yet, so the reader has no image; this first call is expected to give
    // the CaptureError for request 9.
    adapter.onImageAvailable(ImageReaderWrapper(imageReader))
    // Locking and posting an empty canvas queues one frame on the reader's surface, so the next
    // call finds an image.
    imageReader.surface.unlockCanvasAndPost(imageReader.surface.lockCanvas(null))
    adapter.onImageAvailable(ImageReaderWrapper(imageReader))
    // With no current request, the third call is expected to deliver nothing, which leaves two
    // events.
    pipeline.currentRequest = null
    adapter.onImageAvailable(ImageReaderWrapper(imageReader))

    assertEquals(2, events.size)
    val error = events[0] as CaptureError
    assertEquals(9, error.requestId)
    assertEquals("Failed to acquire latest image", error.exception.message)
    assertTrue(events[1] is Image)
  }
}
