/*
 * One function object whose behaviour is chosen by kind. Kinds 0, 1, 2, 4, 5 and 6 place list
 * items in a DrawScope. Kind 3 calls each item as a function. Kind 7 returns the first element of
 * the pair at the given index. Any other kind only reads the item at that index and returns null.
 */
package unnamed

class IndexedDispatchLambda(
  private val items: List<Any?>?,
  private val kind: Int,
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    when (kind) {
      0, 1, 2, 4, 5, 6 -> {
        invoke(p1 as DrawScope)
        return Unit
      }
      // Every item must be a one-argument function, and each receives the same argument in list
      // order.
      3 -> { for (item in items!!) { (item as Function1<Any?, Any?>).invoke(p1) }; return Unit }
      7 -> return (items!![(p1 as Number).toInt()] as Pair<*, *>).first
      else -> { items!![(p1 as Number).toInt()]; return null }
    }
  }

  fun invoke(scope: DrawScope) {
    val list = items
    when (kind) {
      0 -> for (i in list!!.indices) DrawScope.place(scope, list[i] as Placeable, 0, 0)
      // Only kind 1 tolerates a null list, where it places nothing; every other kind throws on
      // null.
      1 -> if (list != null) for (i in list.indices) {
        val pair = list[i] as Pair<*, *>
        // The pair's second element supplies the packed offset for its first element, the
        // Placeable.
        val offset = (pair.second as ColorSpaces).packedValue
        DrawScope.placeAtOffset(pair.first as Placeable, offset, 0f)
      }
      2 -> for (i in list!!.indices) DrawScope.placeWithZIndex(list[i] as Placeable, 0, 0, 0f)
      4 -> for (i in list!!.indices) DrawScope.placeRelative(scope, list[i] as Placeable, 0, 0)
      else -> for (i in list!!.indices) DrawScope.place(scope, list[i] as Placeable, 0, 0)
    }
  }
}
