/*
 * Function object with three roles chosen by kind. Kind 0 lays a placeable out horizontally and
 * kind 1 vertically. Each of these measures items, updates the spec's slot with the measured
 * value, offset and size, and places the placeable shifted back by the slot's measured offset. Any
 * other kind tracks reads inside a derived-state calculation, storing the lowest level seen for
 * each object in a shared map.
 */
package unnamed

import androidx.collection.MutableObjectIntMap
import kotlin.math.min
import kotlin.math.roundToInt

class PlaceableDrawLambda(
  private val ownerRef: Any?,
  private val data: Any?,
  private val map: Any?,
  private val offset: Int,
  private val kind: Int,
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    when (kind) {
      0, 1 -> { invoke(p1 as DrawScope); return Unit }
      else -> {
      // Identity comparison: a calculation that reads its own owning object throws at once.
      if (p1 === ownerRef as SnapshotObject?) {
        throw IllegalStateException("A derived state calculation cannot read itself")
      }
      if (p1 is DerivedStateObject) {
        val level = (data as MeasureIndex).value
        val levels = map as MutableObjectIntMap<Any?>
        // Keeps the smallest level per object. With level 5, offset 2 and a stored 4, min(3, 4)
        // stores 3. An absent entry counts as Int.MAX_VALUE, so the first read stores level minus
        // offset.
        levels[p1] = min(level - offset, levels.getOrDefault(p1, Int.MAX_VALUE))
      }
      return Unit
      }
    }
  }

  fun invoke(scope: DrawScope) {
    when (kind) {
      0 -> {
      val measureScope = ownerRef as MeasureScope
      val h = data as HorizontalLayoutSpec
      val count = h.count
      val style = h.style
      val layoutResult = (h.provider() as SizeHelperData?)?.result
      // Only the horizontal branch honours layout direction; the vertical branch always passes
      // false.
      val isRtl = measureScope.layoutDirection == LayoutDirection.Rtl
      val placeable = map as Placeable
      val measured = FloatMath.measureItems(measureScope, count, style, layoutResult, isRtl, placeable.width)
      h.slot.update(Orientation.Horizontal, measured, offset, placeable.width)
      val position = h.slot.offsetState.measureOffset()
      // The placeable moves left by the offset rounded to the nearest pixel: an offset of 12.6
      // places it at x = -13.
      DrawScope.place(scope, placeable, (-position).roundToInt(), 0)
      return
      }
      else -> {
      val measureScope = ownerRef as MeasureScope
      val v = data as VerticalLayoutSpec
      val count = v.count
      val style = v.style
      val layoutResult = (v.provider() as SizeHelperData?)?.result
      val placeable = map as Placeable
      val measured = FloatMath.measureItems(measureScope, count, style, layoutResult, false, placeable.width)
      v.slot.update(Orientation.Vertical, measured, offset, placeable.height)
      val position = v.slot.offsetState.measureOffset()
      // The placeable moves up by the rounded offset, and x stays at 0.
      DrawScope.place(scope, placeable, 0, (-position).roundToInt())
      }
    }
  }
}
