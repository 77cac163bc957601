package methodchannel

/** Receives one answer: a value or an error; implemented by the caller. */
interface ResultSink {
  fun success(value: Any?)

  fun error(code: String, message: String?, details: Any?)
}
