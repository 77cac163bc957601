package concurrent

/** Is handed the completer of a new future; returns a debug tag. */
interface ResultResolver {
  fun runRequest(callback: ResultHandler): Any?
}
