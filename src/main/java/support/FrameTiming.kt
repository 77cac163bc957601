package support

/** A stream's frame rate, in frames per second, and its number of frames. */
class FrameTiming(@JvmField val timeScale: Long, @JvmField val frameCount: Long)
