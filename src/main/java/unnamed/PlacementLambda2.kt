/*
 * Four lambda bodies share one class, chosen by classId. Bodies 0 to 2 place the held Placeable in
 * a PlacementScope, with offsets derived from amount. Body 3 inserts the held collection into a
 * list at index amount.
 */
package unnamed

import kotlin.jvm.internal.Lambda

// Several merged lambdas; classId selects the body.
class PlacementLambda2 : Lambda<Any?>, Function1<Any?, Any?> {
   @JvmField val classId: Int
   @JvmField val amount: Int
   @JvmField val target: Any?

   constructor(index: Int, collection: Collection<*>) : super(1) {
      // The collection constructor fixes classId 3, which only the else branch of the outer invoke
      // handles.
      this.classId = 3;
      this.amount = index;
      this.target = collection;
   }

   constructor(placeable: Placeable, amount: Int, classId: Int) : super(1) {
      this.classId = classId;
      this.target = placeable;
      this.amount = amount;
   }

   override operator fun invoke(p1: Any?): Any? {
      when (classId) {
         0 -> {
            invoke(p1 as PlacementScope);
            return Unit;
         }
         1 -> {
            invoke(p1 as PlacementScope);
            return Unit;
         }
         2 -> {
            invoke(p1 as PlacementScope);
            return Unit;
         }
         else -> {
            val list = p1 as MutableList<Any?>;
            val collection = target as Collection<Any?>;
            // Returns the Boolean result of addAll rather than Unit.
            return list.addAll(amount, collection);
         }
      }
   }

   fun invoke(scope: PlacementScope) {
      when (classId) {
         0 -> {
            val placeable = target as Placeable;
            // Integer division truncates toward zero: amount 8, width 100 and measuredWidth 90
            // give x = -4 - 5 = -9.
            val offset = -amount / 2;
            PlacementScope.placeAt(scope, placeable, offset - (placeable.width - placeable.measuredWidth) / 2, offset - (placeable.height - placeable.measuredHeight) / 2, null, 12);
            return;
         }
         1 -> {
            val placeable = target as Placeable;
            val offset = amount / 2;
            PlacementScope.placeRelative(placeable, offset, offset, 0.0f);
            return;
         }
         else -> {
            val placeable = target as Placeable;
            // Reached for classId 2; moves the placeable by -amount on the y axis only.
            PlacementScope.placeRelative(placeable, 0, -amount, 0.0f);
            return;
         }
      }
   }
}
