package geolocator

/** Receives location error codes; implemented by the caller. */
interface LocationSink {
  fun report(code: Int)
}
