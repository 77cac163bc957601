/*
 * Holds a CameraApi together with an integer value.
 */
package pigeon

class PendingCallback(@JvmField val api: CameraApi, @JvmField val value: Int)
