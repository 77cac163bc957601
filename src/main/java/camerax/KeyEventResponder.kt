package camerax

/** Told whether a key event was handled; implemented by the caller. */
interface KeyEventResponder {
  fun onHandled(handled: Boolean)
}
