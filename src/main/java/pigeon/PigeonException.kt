package pigeon

/** An error answer of the channel: its code, message and details. */
class PigeonException(
  @JvmField val code: String,
  override val message: String?,
  @JvmField val details: Any?
) : RuntimeException(message)
