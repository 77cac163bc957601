/*
 * Keeps a reference to the CameraApi it was created for.
 */
package pigeon

class ControlCallback(@JvmField val api: CameraApi)
