/*
 * Handles a message and answers it through the given ResultCallback.
 */
package support

interface MessageHandler {
  fun handleMessage(message: Any?, reply: ResultCallback)
}
