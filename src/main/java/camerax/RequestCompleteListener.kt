package camerax

import concurrent.ResultHandler

/** Completes [callback] with the result of the request it listens to. */
class RequestCompleteListener {
  @JvmField var callback: ResultHandler? = null

  fun onRequestComplete(result: Any?) {
    callback?.set(result)
  }
}
