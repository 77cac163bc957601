package selection

open class LensSelector {
  companion object {
    /** The selector used when none is given. */
    @JvmField val DEFAULT = LensSelector()
  }
}
