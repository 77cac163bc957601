/*
 * Callback handed a received message, which may be null.
 */
package messaging

interface MessageReply {
  fun onMessageReceived(message: Any?)
}
