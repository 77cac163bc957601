package core

/** Holds the sink that a pending call is answered through. */
class ResultHolder(@JvmField val result: Any?)
