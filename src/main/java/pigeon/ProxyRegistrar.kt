package pigeon

/** Carries the identifier whose strong reference is being removed. */
class ProxyRegistrar(@JvmField val identifier: Long)
