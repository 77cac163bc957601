package support

/** The error code strings and messages for the numeric codes that the callbacks use. */
object PigeonErrors {
  @JvmStatic
  fun code(n: Int): String = when (n) {
    2 -> "LOCATION_UNAVAILABLE"
    3 -> "LOCATION_SERVICES_STATUS_UNKNOWN"
    else -> "UNKNOWN_ERROR"
  }

  @JvmStatic
  fun message(n: Int): String = when (n) {
    2 -> "The last known location could not be retrieved."
    3 -> "Whether location services are enabled is not known."
    else -> "An unknown error occurred."
  }
}
