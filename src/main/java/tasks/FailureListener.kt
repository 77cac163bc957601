/*
 * Told that getting the last location failed, with the cause.
 */
package tasks

interface FailureListener {
  fun onGetLastLocationFailure(e: Exception)
}
