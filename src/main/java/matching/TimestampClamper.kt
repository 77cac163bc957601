/*
 * Maps a time to a value kept within a bounded range.
 */
package matching

interface TimestampClamper {
  fun clampToRange(time: Long): Long
}
