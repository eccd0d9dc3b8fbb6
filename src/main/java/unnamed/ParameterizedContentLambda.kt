/*
 * Composable callback that is called with a Composer and a changed int. Its kind, 0 to 2, chooses
 * whether it renders a Box, download controls or an action button. Each public constructor stores
 * its arguments in slotA, slotB and slotC in its own order, and invoke casts the slots back under
 * the same mapping. Every call sets the lowest bit of bits before passing it through
 * RecomposeFlags.updateChangedFlags and passes extraBits unchanged.
 */
package unnamed

import androidx.compose.foundation.layout.Box

class ParameterizedContentLambda private constructor(
  private val kind: Int,
  private val flag: Boolean,
  private val bits: Int,
  private val extraBits: Int,
  private val slotA: Any?,
  private val slotB: Any?,
  private val slotC: Any?,
) : Function2<Any?, Any?, Any?> {
  /**
   * Kind 0 stores alignment in slotA, content in slotB and modifier in slotC.
   */
  constructor(modifier: ComposerRef, alignment: Alignment, flag: Boolean, content: Function3<*, *, *, *>, bits: Int, extraBits: Int) : this(0, flag, bits, extraBits, alignment, content, modifier)
  /**
   * Kind 1 stores secondaryAction in slotA, store in slotB and primaryAction in slotC, and invoke
   * passes them back in primary, secondary, store order.
   */
  constructor(primaryAction: () -> Unit, secondaryAction: () -> Unit, store: DownloadStore, flag: Boolean, bits: Int, extraBits: Int) : this(1, flag, bits, extraBits, secondaryAction, store, primaryAction)
  /**
   * Kind 2 stores item in slotA, action in slotB and modifier in slotC.
   */
  constructor(item: DownloadItem, flag: Boolean, action: () -> Unit, modifier: ComposerRef, bits: Int, extraBits: Int) : this(2, flag, bits, extraBits, item, action, modifier)

  /**
   * The first argument must be a Composer and the second a Number, or the casts throw.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? {
    invoke(p1 as Composer, (p2 as Number).toInt())
    return Unit
  }

  // The changed value is not used; the stored flags are passed on instead.
  fun invoke(composer: Composer, changed: Int) {
    when (kind) {
      0 -> Box(slotC as ComposerRef, slotA as Alignment, flag, slotB as Function3<*, *, *, *>, composer, RecomposeFlags.updateChangedFlags(bits or 1), extraBits)
      1 -> ComponentFunctions.downloadControls(slotC as () -> Unit, slotA as () -> Unit, slotB as DownloadStore, flag, composer, RecomposeFlags.updateChangedFlags(bits or 1), extraBits)
      else -> ComponentFunctions.actionButton(slotA as DownloadItem, flag, slotB as () -> Unit, slotC as ComposerRef, composer, RecomposeFlags.updateChangedFlags(bits or 1), extraBits)
    }
  }
}
