package tasks

/** A finished task of the location services, handed in by the caller. */
interface Task {
  fun isSuccessful(): Boolean

  fun result(): Any?
}
