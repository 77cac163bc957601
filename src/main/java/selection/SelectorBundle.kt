/*
 * Groups a lens selector with an optional resolution filter and size selector.
 */
package selection

import pigeon.SizeSelector

class SelectorBundle(
  @JvmField val lensSelector: LensSelector,
  @JvmField val resolutionFilter: ResolutionFilter?,
  @JvmField val sizeSelector: SizeSelector?
)
