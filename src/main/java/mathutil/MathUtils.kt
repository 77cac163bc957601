package mathutil

object MathUtils {
  /** [value], or the nearer bound when it lies outside [min]..[max]. */
  @JvmStatic
  fun clamp(value: Long, min: Long, max: Long): Long = if (value < min) min else if (value > max) max else value
}
