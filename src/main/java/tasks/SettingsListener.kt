/*
 * Handed the finished Task of a location settings query.
 */
package tasks

interface SettingsListener {
  fun onLocationSettingsResult(task: Task)
}
