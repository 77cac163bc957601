/*
 * Adapts one untyped target object to several callback interfaces, picking behavior by the integer
 * kind given at construction and casting target to whatever type that kind expects, so a wrong
 * pairing fails with a ClassCastException. handleMessage decodes argument lists from the Dart
 * side, builds a value and dispatches it with the instance identifier through the target API's
 * context dispatcher, then replies with either a wrapped null or a wrapped error. runRequest
 * installs completion callbacks and drives repository shutdown; kind 3 creates a nested adapter of
 * kind 21 whose deinit path later stores a callback under the repository lock. The remaining
 * methods route image availability, location results, key event replies and IME content commits to
 * the target.
 */
package camerax

import android.content.ClipData
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.ContentInfo
import android.view.View

import cameracore.CameraRepositoryCore
import cameracore.CaptureError

import cameraimpl.CameraInfo
import cameraimpl.ImageAvailableListener
import cameraimpl.ImageReaderWrapper

import capture.ImageCaptureAdapter

import concurrent.ResultHandler
import concurrent.ResultResolver

import contentapi.ContentInfoBuilderApi31

import contentcompat.ContentInfoBuilder
import contentcompat.ContentInfoCompatBuilder
import contentcompat.ContentInserter

import core.CameraRepositoryHolder
import core.ImageCaptureException
import core.ImageProxyReceiver
import core.RepositoryTask
import core.ResultHolder
import core.ViewPortConfig

import executors.Workers

import futureadapter.FutureFactory

import futures.CompletedFutures

import geolocator.LocationSink

import inputcontent.ContentInfoWrapper

import keyevents.ReplyHandler

import listenable.ListenableResult

import location.LocationSettingsData

import matching.TimestampClamper
import matching.ViewClassMatcher

import mathutil.MathUtils

import messaging.MessageReply

import methodchannel.ResultSink

import org.json.JSONException
import org.json.JSONObject

import pigeon.CameraApi
import pigeon.ControlCallback
import pigeon.ImageAnalysisApi
import pigeon.ImageAnalysisSetup
import pigeon.InstanceHandle
import pigeon.InstanceManager
import pigeon.InstanceRegistry
import pigeon.PendingCallback
import pigeon.PigeonException
import pigeon.ProxyRegistrar
import pigeon.SizeSelector

import results.PigeonResultUtils

import selection.LensSelector
import selection.ResolutionFilter
import selection.SelectorBundle

import support.FrameTiming
import support.MessageHandler
import support.PigeonErrors
import support.ResultCallback

import tasks.FailureListener
import tasks.SettingsListener
import tasks.Task

import widget.ContentView

/**
 * Both fields are public; kind selects the branch in handleMessage, onImageAvailable,
 * onMessageReceived and runRequest, and each branch reinterprets target as a different type.
 */
class PigeonCallbackAdapter(
  @JvmField val target: Any,
  @JvmField val kind: Int
) : ResultResolver, ViewClassMatcher, ImageAvailableListener, MessageHandler, TimestampClamper, FailureListener, SettingsListener, MessageReply {
  /**
   * Stores the handler as the repository's deinit callback while holding the repository lock, so
   * the write is ordered with other code that uses that lock, and returns a fixed label for the
   * request.
   */
  private fun deinit(result: ResultHandler): Any {
    val camxRepository = target as CameraRepositoryCore
    synchronized(camxRepository.lock) {
          camxRepository.deinitCallback = result
              return "CameraRepository-deinit"
        }
  }
  /**
 * Returns whether or not the given view is an instance of one of the filtered classes.
 *
 * @param view the view to perform the check on.
 * @return if the view is inherited from one of the classes.
 */
  public override fun matchesViewClass(view: android.view.View): Boolean {
    // Returns true at the first class whose isInstance accepts the view; an empty filter array, or
    // a view matching none of the classes, yields false.
    var result = false
    for (i in 0 until (target as Array<Class<out View>>).size) {
          if ((target as Array<Class<out View>>)[i].isInstance(view)) {
                result = true
                break
              }
        }
    return result
  }
  /**
 * Converts a time in microseconds to a frame index clamped to the stream's range of frames.
 */
  public override fun clampToRange(time: Long): Long = MathUtils.clamp((time * (target as FrameTiming).timeScale) / 1_000_000L, 0L, (target as FrameTiming).frameCount - 1)
  /**
   * Every branch reads args[0] as the instance identifier and catches Throwable around the
   * dispatch, so the reply callback is called exactly once per message, carrying either a wrapped
   * null or the wrapped exception.
   */
  public override fun handleMessage(message: Any?, reply: ResultCallback) {
    when (kind) {
          // Dispatches a new ControlCallback that wraps the same CameraApi target.
          8 -> {
            val args = message as List<Any?>
            val pigeonInstanceArg = args[0] as Long

            var wrapped: List<Any?>
            try {
                  (target as CameraApi).context.dispatcher.dispatch(ControlCallback(target as CameraApi), pigeonInstanceArg)
                  wrapped = PigeonResultUtils.wrapResult(null)
                } catch (exception: Throwable) {
                  wrapped = PigeonResultUtils.error(exception)
                }
            reply.reply(wrapped)
          }
          9 -> {
            val args = message as List<Any?>
            val pigeonInstanceArg = args[0] as Long
            // The Long bounds are narrowed with toInt, so values outside the Int range wrap
            // silently; android.util.Range rejects a lower bound above the upper, for example
            // lower 30 and upper 15, and that exception comes back as an error reply.
            val lowerArg = args[1] as Long
            val upperArg = args[2] as Long

            var wrapped: List<Any?>
            try {
                  (target as CameraApi).context.dispatcher.dispatch(Range(lowerArg.toInt(), upperArg.toInt()), pigeonInstanceArg)
                  wrapped = PigeonResultUtils.wrapResult(null)
                } catch (exception: Throwable) {
                  wrapped = PigeonResultUtils.error(exception)
                }
            reply.reply(wrapped)
          }
          10 -> {
            val args = message as List<Any?>
            val pigeonInstanceArg = args[0] as Long
            // Width and height are narrowed from Long to Int before building the Size.
            val widthArg = args[1] as Long
            val heightArg = args[2] as Long

            var wrapped: List<Any?>
            try {
                  (target as CameraApi).context.dispatcher.dispatch(Size(widthArg.toInt(), heightArg.toInt()), pigeonInstanceArg)
                  wrapped = PigeonResultUtils.wrapResult(null)
                } catch (exception: Throwable) {
                  wrapped = PigeonResultUtils.error(exception)
                }
            reply.reply(wrapped)
          }
          11 -> {
            val args = message as List<Any?>
            val pigeonInstanceArg = args[0] as Long

            var wrapped: List<Any?>
            try {
                  (target as CameraApi).context.dispatcher.dispatch(android.hardware.camera2.CaptureRequest.CONTROL_AE_LOCK, pigeonInstanceArg)
                  wrapped = PigeonResultUtils.wrapResult(null)
                } catch (exception: Throwable) {
                  wrapped = PigeonResultUtils.error(exception)
                }
            reply.reply(wrapped)
          }
          12 -> {
            val args = message as List<Any?>
            val pigeonInstanceArg = args[0] as Long
            val optionsArg = args[1] as Map<android.hardware.camera2.CaptureRequest.Key<*>, Any?>

            var wrapped: List<Any?>
            try {
                  (target as CameraApi).context.dispatcher.dispatch(CameraApi.toCaptureOptions(optionsArg), pigeonInstanceArg)
                  wrapped = PigeonResultUtils.wrapResult(null)
                } catch (exception: Throwable) {
                  wrapped = PigeonResultUtils.error(exception)
                }
            reply.reply(wrapped)
          }
          13 -> {
            val args = message as List<Any?>
            val pigeonInstanceArg = args[0] as Long
            val cameraInfoInstanceArg = args[1] as CameraInfo
            val xArg = args[2] as Double
            val yArg = args[3] as Double

            var wrapped: List<Any?>
            try {
                  val context = (target as CameraApi).context
                  // From API 30 the display comes from the host context; earlier releases fall
                  // back to the deprecated default display of the window manager.
                  val display = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                  context.hostContext.display
                } else {
                  val windowManager = context.hostContext.getSystemService(android.content.Context.WINDOW_SERVICE) as android.view.WindowManager
                  @Suppress("DEPRECATION") windowManager.defaultDisplay
                }
                  // A missing display is thrown as an error and turned into an error reply by the
                  // catch below, so nothing is dispatched.
                  if (display == null) {
                      throw IllegalStateException("A Display could not be retrieved.")
                  }
                  // The point coordinates arrive as Double and are narrowed to Float.
                  context.dispatcher.dispatch(ViewPortConfig(display, cameraInfoInstanceArg, xArg.toFloat(), yArg.toFloat()), pigeonInstanceArg)
                  wrapped = PigeonResultUtils.wrapResult(null)
                } catch (exception: Throwable) {
                  wrapped = PigeonResultUtils.error(exception)
                }
            reply.reply(wrapped)
          }
          14 -> {
            val args = message as List<Any?>
            val pigeonInstanceArg = args[0] as Long

            var wrapped: List<Any?>
            try {
                  (target as CameraApi).context.dispatcher.dispatch(PendingCallback(target as CameraApi, 0), pigeonInstanceArg)
                  wrapped = PigeonResultUtils.wrapResult(null)
                } catch (exception: Throwable) {
                  wrapped = PigeonResultUtils.error(exception)
                }
            reply.reply(wrapped)
          }
          15 -> {
            val args = message as List<Any?>
            val pigeonInstanceArg = args[0] as Long
            val sizeArg = args[1] as Size

            var wrapped: List<Any?>
            try {
                  (target as ImageAnalysisApi).context.dispatcher.dispatch(SizeSelector(sizeArg), pigeonInstanceArg)
                  wrapped = PigeonResultUtils.wrapResult(null)
                } catch (exception: Throwable) {
                  wrapped = PigeonResultUtils.error(exception)
                }
            reply.reply(wrapped)
          }
          16 -> {
            val args = message as List<Any?>
            val pigeonInstanceArg = args[0] as Long
            // All three selector arguments may be null; only a null lens selector is replaced, by
            // LensSelector.DEFAULT, while null resolution and size selectors pass through as null.
            val sizeSelectorInstanceArg = args[1] as SizeSelector?
            val resolutionFilterInstanceArg = args[2] as ResolutionFilter?
            val cameraSelectorInstanceArg = args[3] as LensSelector?

            var wrapped: List<Any?>
            try {
                  (target as ImageAnalysisApi).context.dispatcher.dispatch(SelectorBundle(cameraSelectorInstanceArg ?: LensSelector.DEFAULT, resolutionFilterInstanceArg, sizeSelectorInstanceArg), pigeonInstanceArg)
                  wrapped = PigeonResultUtils.wrapResult(null)
                } catch (exception: Throwable) {
                  wrapped = PigeonResultUtils.error(exception)
                }
            reply.reply(wrapped)
          }
          else -> {
            // Any kind not listed above dispatches an ImageAnalysisSetup built around the
            // ImageAnalysisApi target.
            val args = message as List<Any?>
            val pigeonInstanceArg = args[0] as Long

            var wrapped: List<Any?>
            try {
                  (target as ImageAnalysisApi).context.dispatcher.dispatch(ImageAnalysisSetup(target as ImageAnalysisApi), pigeonInstanceArg)
                  wrapped = PigeonResultUtils.wrapResult(null)
                } catch (exception: Throwable) {
                  wrapped = PigeonResultUtils.error(exception)
                }
            reply.reply(wrapped)
          }
        }
  }
  /**
 * An error have occurred when trying to get the GPS location requested.
 */
  public override fun onGetLastLocationFailure(e: Exception) {
    // The exception is only logged here, not passed on; the sink receives the fixed code 2
    // instead.
    android.util.Log.e("Geolocator", "Error trying to get last the last known GPS location")
    (target as LocationSink).report(2)
  }
  public override fun onImageAvailable(reader: ImageReaderWrapper) {
    when (kind) {
          4 -> {
            // For kind 4 the counter is incremented under the receiver's lock, and the image
            // handoff runs after the lock is released.
            synchronized((target as ImageProxyReceiver).lock) {
                  (target as ImageProxyReceiver).count += 1
                }
            (target as ImageProxyReceiver).onImage(reader)
          }
          else -> {
            try {
                  // acquireLatestImage returns null when no image is ready and throws
                  // IllegalStateException in some reader states; both cases are reported as a
                  // capture failure for the current request.
                  val image = reader.acquireLatestImage()
                  if (image != null) {
                      (target as ImageCaptureAdapter).onImageCaptured(image)
                  } else {
                      val request = (target as ImageCaptureAdapter).currentRequest
                      // With no current request, a null image is dropped without any error being
                      // reported.
                      if (request != null) {
                          val captureError = CaptureError(request.id, ImageCaptureException("Failed to acquire latest image", null))
                          (target as ImageCaptureAdapter).onError(captureError)
                      }
                  }
                } catch (e: IllegalStateException) {
                  val request = (target as ImageCaptureAdapter).currentRequest
                  if (request != null) {
                      // The caught exception is kept as the cause, unlike the null-image path,
                      // which passes a null cause.
                      val captureError = CaptureError(request.id, ImageCaptureException("Failed to acquire latest image", e))
                      (target as ImageCaptureAdapter).onError(captureError)
                  }
                }
          }
        }
  }
  /**
 * Called when the location settings query completes.
 *
 *
 * The result sink receives whether or not location services are enabled, or an error if this
 * is not known.
 *
 * @param task The task containing the result of the location settings query.
 */
  public override fun onLocationSettingsResult(task: Task) {
    // A failed task is reported with error code 3 and the result is not read.
    if (!task.isSuccessful()) {
          val errorCode = PigeonErrors.code(3)
          val errorMessage = PigeonErrors.message(3)
          ((target as ResultHolder).result as ResultSink).error(errorCode, errorMessage, null)
          return
        }
    // A null result also yields error code 3, the same as a failed task.
    val locationSettingsData = task.result() as LocationSettingsData?
    if (locationSettingsData != null) {
          val locationSettings = locationSettingsData.payload.states
          // Enabled means GPS or network is usable; if the states object is null, success(false)
          // is sent rather than an error.
          val isLocationServiceEnabled = (locationSettings != null && locationSettings.gpsUsable == true) ||
              (locationSettings != null && locationSettings.networkUsable == true)
          ((target as ResultHolder).result as ResultSink).success(isLocationServiceEnabled)
        } else {
          val errorCode = PigeonErrors.code(3)
          val errorMessage = PigeonErrors.message(3)
          ((target as ResultHolder).result as ResultSink).error(errorCode, errorMessage, null)
        }
  }
  public override fun onMessageReceived(message: Any?) {
    when (kind) {
          2 -> {
            var handled = false
            try {
                  // A null message counts as not handled; getBoolean throws JSONException when the
                  // key is missing, which is logged, and handled stays false.
                  handled = if (message != null) (message as JSONObject).getBoolean("handled") else false
                } catch (e: JSONException) {
                  Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
                }
            ((target as ReplyHandler).handler as KeyEventResponder).onHandled(handled)
          }
          else -> {
            // Messages from this channel are inspected only to log failures; a successful reply
            // leads to no action.
            val identifier = (target as ProxyRegistrar).identifier
            if (message is List<*>) {
                  // A list with more than one element is read as an error reply of code, message
                  // and details, and the identifier is logged.
                  if (message.size > 1) {
                      Result.failure<Unit>(PigeonException(message[0] as String, message[1] as String, message[2] as String?))
                      Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + identifier)
                    }
                } else {
                  // A reply that is not a list, including null, is read as a failed channel
                  // connection.
                  Result.failure<Unit>(PigeonException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.PigeonInternalInstanceManager.removeStrongReference'.", ""))
                  Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + identifier)
                }
          }
        }
  }
  fun commitContent(
      inputContentInfo: ContentInfoWrapper,
      flags: Int,
      opts: android.os.Bundle?
  ): Boolean {
    var extras = opts
    // Permission is requested only from API 25 and only when the flag that grants read permission
    // is set. If the request fails, the commit stops and returns false.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1 && (flags and android.view.inputmethod.InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
          try {
              inputContentInfo.content.requestPermission()
            } catch (e: Exception) {
              android.util.Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
              return false
            }
          // The unwrapped platform object goes into a copy of the extras, or into a new Bundle
          // when none were given, so the caller's Bundle is never modified.
          val inputContentInfoUnwrapped = inputContentInfo.content.unwrap() as android.os.Parcelable
          extras = if (extras == null) android.os.Bundle() else android.os.Bundle(extras)
          extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfoUnwrapped)
        }
    
    val content = inputContentInfo.content
    // The clip carries the content description and a single item for the content URI.
    val clip = ClipData(content.description, ClipData.Item(content.contentUri()))
    val contentInfoBuilderCompat: ContentInfoBuilder
    // From API 31 the platform ContentInfo builder is used; earlier releases use the compat
    // builder with clip and source set directly.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
          contentInfoBuilderCompat = ContentInfoBuilderApi31(clip, ContentInfo.SOURCE_INPUT_METHOD)
        } else {
          val compatBuilder = ContentInfoCompatBuilder()
          contentInfoBuilderCompat = compatBuilder
          compatBuilder.clip = clip
          compatBuilder.source = ContentInfo.SOURCE_INPUT_METHOD
        }
    contentInfoBuilderCompat.setLinkUri(content.linkUri())
    contentInfoBuilderCompat.setExtras(extras)
    // Success is reported only when insert returns null.
    return ContentInserter.insert(target as ContentView, contentInfoBuilderCompat.build()) == null
  }
  public override fun runRequest(callback: ResultHandler): Any? {
    when (kind) {
          // Stores the handler on the RequestCompleteListener target and returns a label that
          // includes the target.
          0 -> {
            (target as RequestCompleteListener).callback = callback
            return "RequestCompleteListener[" + target + "]"
          }
          3 -> {
            val repository = (target as CameraRepositoryHolder).repository
            val futureValue: ListenableResult = synchronized(repository.lock) {
                // With no open cameras, an in-progress shutdown future is reused; otherwise an
                // already completed future is returned.
                if (repository.cameras.isEmpty()) {
                      repository.shutdownFuture ?: CompletedFutures.EMPTY
                    } else {
                      var shutdownFuture = repository.shutdownFuture
                      // The shutdown future is created once and reused by later calls while a
                      // shutdown is pending; its adapter of kind 21 reaches deinit on the same
                      // repository.
                      if (shutdownFuture == null) {
                            shutdownFuture = FutureFactory.create(PigeonCallbackAdapter(repository, 21))
                            repository.shutdownFuture = shutdownFuture
                          }
                      // Cameras are copied into the pending set before release starts, so each
                      // release listener of RepositoryTask kind 14 on the main worker can find its
                      // camera there.
                      repository.pendingCameras.addAll(repository.cameras.values)
                      for (camera in repository.cameras.values) {
                            val future = camera.release()
                            future.addListener(RepositoryTask(repository, 14, camera), Workers.main())
                          }
                      // The map is cleared while the lock is still held, so a second call sees no
                      // cameras and receives the stored shutdown future.
                      repository.cameras.clear()
                      shutdownFuture
                    }
              }
            // The caller's handler is attached after the lock is released and runs on the holder's
            // executor through RepositoryTask kind 1.
            futureValue.addListener(RepositoryTask(target, 1, callback), (target as CameraRepositoryHolder).executor)
            return "CameraX shutdownInternal"
          }
          21 -> {
            // Kind 21 is the nested adapter that kind 3 creates for the shutdown future.
            return deinit(callback)
          }
          else -> {
            // Any other kind hands the handler to RepositoryTask kind 18 on the background worker,
            // and the label records the uptime in milliseconds when the request was made.
            Workers.background().execute(RepositoryTask(target as ResultCallback, 18, callback))
            return "" + target + " [fetch@" + android.os.SystemClock.uptimeMillis() + "]"
          }
        }
  }
  // The target wraps another adapter whose target is the instance manager.
  fun removeInstance(identifier: InstanceHandle) {
    // A ClassCastException results if either level holds a different type.
    InstanceRegistry.remove(identifier, ((target as PigeonCallbackAdapter).target as InstanceManager))
  }
}
