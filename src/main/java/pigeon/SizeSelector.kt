/*
 * Wraps a single Size, which SelectorBundle can carry.
 */
package pigeon

import android.util.Size

class SizeSelector(@JvmField val size: Size)
