package support

/** Receives a reply; implemented by the caller. */
interface ResultCallback {
  fun reply(reply: List<Any?>)
}
