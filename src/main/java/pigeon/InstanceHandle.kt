/*
 * Names an instance by the identifier it is registered under.
 */
package pigeon

class InstanceHandle(@JvmField val identifier: Long)
