package location

/** The answer of a location settings query; null states or flags mean not known. */
class LocationSettingsData(@JvmField val payload: Payload) {
  class Payload(@JvmField val states: States?)

  class States(@JvmField val gpsUsable: Boolean?, @JvmField val networkUsable: Boolean?)
}
