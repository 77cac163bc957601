package pigeon

/** The instances by identifier. */
class InstanceManager {
  @JvmField val instances: MutableMap<Long, Any> = HashMap()

  /** Registers [instance] under [identifier]. */
  fun dispatch(instance: Any, identifier: Long) {
    instances[identifier] = instance
  }
}
