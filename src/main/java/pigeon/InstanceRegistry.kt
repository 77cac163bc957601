package pigeon

object InstanceRegistry {
  /** Removes the instance of [handle]'s identifier from [manager]. */
  @JvmStatic
  fun remove(handle: InstanceHandle, manager: InstanceManager) {
    manager.instances.remove(handle.identifier)
  }
}
