/*
 * Gathers standalone helpers with no shared state: composer call sequences, string building, names
 * for integer codes, intrinsic measurement adapters, density and text-unit conversions, grid mask
 * predicates and hash combiners. The measurement functions come in pairs: the A versions use
 * LayoutMeasurePolicy with MinMax and WidthHeight and pass 0 to the wrapper, while the B versions
 * use NodeMeasurePolicy with their Node enums and pass 1. The Sp conversions share one rule for
 * picking linear or nonlinear scaling. matchesPattern picks one of eight mask predicates by its
 * pattern code.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.app.Activity
import kotlin.KotlinNothingValueException
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.noImpl

/**
 * Int arithmetic wraps on overflow; for example, hash code 5 with seed 3 and multiplier 31 gives
 * 248.
 */
fun hashCombineObject(measurer: ItemMeasurer, seed: Int, multiplier: Int): Int =
    (measurer.hashCode() + seed) * multiplier

/**
 * Order matters: the flag is recorded as changed before group key opens, so the remembered value
 * read back is the one stored inside that group.
 */
fun applyAndGet(composer: ComposeComposer, flag: Boolean, key: Int): Any? {
    composer.changed(flag);  composer.startReplaceGroup(key); return composer.rememberedValue()
}

/**
 * For example, "a", 1, "b", 2 gives "a1b2".
 */
fun concatWithInts(s: String, i: Int, s1: String, i1: Int): String =
    "$s$i$s1$i1"

fun concatThree(s: String, s1: String, s2: String): String =
    "$s$s1$s2"

/**
 * Appends to the caller's builder, so the builder keeps the text, and the result includes anything
 * it held before.
 */
fun appendAllAndGet(builder: StringBuilder, i: Int, s: String, s1: String, s2: String): String {
    builder.append(i)
    builder.append(s);  builder.append(s1);  builder.append(s2)
    return builder.toString()
}

fun appendTwoAndGet(builder: StringBuilder, s: String, s1: String): String {
    builder.append(s);  builder.append(s1); return builder.toString()
}

fun newBuilderWithSuffix(
    name: CharSequence, nameId: String,
    version: CharSequence, versionId: String,
    buildTime: CharSequence,
): StringBuilder =
    StringBuilder().append(buildTime)

fun newBuilderWithFunction(
    name: CharSequence, nameId: String,
    version: Function1<*, *>, versionId: String,
    buildTime: CharSequence,
): StringBuilder =
    StringBuilder().append(buildTime)

fun newBuilderWithFunction2(
    name: CharSequence, nameId: String,
    version: Function2<*, *, *>, versionId: String,
    buildTime: CharSequence,
): StringBuilder =
    StringBuilder().append(buildTime)

fun newBuilderForName(name: String, suffix: String): StringBuilder =
    StringBuilder()

fun noImplError(): KotlinNothingValueException = noImpl()

fun checkKeyCodes(i: Int, i1: Int, i2: Int, i3: Int, i4: Int) {
    androidx.compose.ui.input.key.a.a(i);  androidx.compose.ui.input.key.a.a(i1)
    androidx.compose.ui.input.key.a.a(i2);  androidx.compose.ui.input.key.a.a(i3)
    androidx.compose.ui.input.key.a.a(i4)
}

/**
 * The sum wraps on Int overflow, and whatever the function returns is dropped.
 */
fun invokeSum(i: Int, i1: Int, function: Function1<Int, Any?>) {
    function(i + i1)
}

/**
 * The three calls must keep this order, because each compares its argument with the value recorded
 * at the same position in the previous composition.
 */
fun applyFlags(composer: ComposeComposer, z: Boolean, z1: Boolean, z2: Boolean) {
    composer.changed(z);  composer.changed(z1);  composer.changed(z2)
}

fun checkNullActivity(activity: Activity?) {
    if (activity != null) throw ClassCastException()
}

fun checkNullObject(o: Any?) {
    if (o != null) throw ClassCastException()
}

fun appendAll(builder: StringBuilder, i: Int, s: String, s1: String, s2: String) {
    builder.append(i);  builder.append(s);  builder.append(s1);  builder.append(s2)
}

fun checkNullContextElement(element: CoroutineContext.Element?) {
    if (element != null) throw ClassCastException()
}

/**
 * Unknown codes, including 0, give the literal text "null", not a null reference.
 */
fun crossingToString(code: Int): String = when (code) {
    1    -> "CROSSED"
    2    -> "NOT_CROSSED"
    3    -> "COLLAPSED"
    else -> "null"
}

/**
 * Codes outside 1 to 10 return the text "null".
 */
fun jsonTokenToString(code: Int): String = when (code) {
    1    -> "BEGIN_ARRAY"
    2    -> "END_ARRAY"
    3    -> "BEGIN_OBJECT"
    4    -> "END_OBJECT"
    5    -> "NAME"
    6    -> "STRING"
    7    -> "NUMBER"
    8    -> "BOOLEAN"
    9    -> "NULL"
    10   -> "END_DOCUMENT"
    else -> "null"
}

fun measureStateToString(code: Int): String = when (code) {
    1    -> "Measuring"
    2    -> "LookaheadMeasuring"
    3    -> "LayingOut"
    4    -> "LookaheadLayingOut"
    5    -> "Idle"
    else -> "null"
}

fun orientationToString(code: Int): String = when (code) {
    1    -> "Horizontal"
    2    -> "Vertical"
    else -> "null"
}

/**
 * Height variants pass i as the first constraint argument and read height, while width variants
 * pass it as the second and read width; the scope is rewrapped with its own layout direction.
 */
fun measureMaxHeightA(policy: LayoutMeasurePolicy, scope: IntrinsicScope, measurable: MeasurableItem, i: Int): Int {
    val wrapper = IntrinsicMeasurableWrapper(measurable, MinMax.Max, WidthHeight.Height, 0)
    return policy.measure(IntrinsicScopeWrapper(scope, scope.layoutDirection), wrapper, ComposeHelpers.constraintsOf(i, 0, 13)).height
}

fun measureMaxHeightB(policy: NodeMeasurePolicy, scope: IntrinsicScope, measurable: MeasurableItem, i: Int): Int {
    val wrapper = IntrinsicMeasurableWrapper(measurable, NodeMinMax.Max, NodeWidthHeight.Height, 1)
    return policy.measure(IntrinsicScopeWrapper(scope, scope.layoutDirection), wrapper, ComposeHelpers.constraintsOf(i, 0, 13)).height
}

fun measureMaxWidthA(policy: LayoutMeasurePolicy, scope: IntrinsicScope, measurable: MeasurableItem, i: Int): Int {
    val wrapper = IntrinsicMeasurableWrapper(measurable, MinMax.Max, WidthHeight.Width, 0)
    return policy.measure(IntrinsicScopeWrapper(scope, scope.layoutDirection), wrapper, ComposeHelpers.constraintsOf(0, i, 7)).width
}

fun measureMaxWidthB(policy: NodeMeasurePolicy, scope: IntrinsicScope, measurable: MeasurableItem, i: Int): Int {
    val wrapper = IntrinsicMeasurableWrapper(measurable, NodeMinMax.Max, NodeWidthHeight.Width, 1)
    return policy.measure(IntrinsicScopeWrapper(scope, scope.layoutDirection), wrapper, ComposeHelpers.constraintsOf(0, i, 7)).width
}

fun measureMinHeightA(policy: LayoutMeasurePolicy, scope: IntrinsicScope, measurable: MeasurableItem, i: Int): Int {
    val wrapper = IntrinsicMeasurableWrapper(measurable, MinMax.Min, WidthHeight.Height, 0)
    return policy.measure(IntrinsicScopeWrapper(scope, scope.layoutDirection), wrapper, ComposeHelpers.constraintsOf(i, 0, 13)).height
}

fun measureMinHeightB(policy: NodeMeasurePolicy, scope: IntrinsicScope, measurable: MeasurableItem, i: Int): Int {
    val wrapper = IntrinsicMeasurableWrapper(measurable, NodeMinMax.Min, NodeWidthHeight.Height, 1)
    return policy.measure(IntrinsicScopeWrapper(scope, scope.layoutDirection), wrapper, ComposeHelpers.constraintsOf(i, 0, 13)).height
}

fun measureMinWidthA(policy: LayoutMeasurePolicy, scope: IntrinsicScope, measurable: MeasurableItem, i: Int): Int {
    val wrapper = IntrinsicMeasurableWrapper(measurable, MinMax.Min, WidthHeight.Width, 0)
    return policy.measure(IntrinsicScopeWrapper(scope, scope.layoutDirection), wrapper, ComposeHelpers.constraintsOf(0, i, 7)).width
}

fun measureMinWidthB(policy: NodeMeasurePolicy, scope: IntrinsicScope, measurable: MeasurableItem, i: Int): Int {
    val wrapper = IntrinsicMeasurableWrapper(measurable, NodeMinMax.Min, NodeWidthHeight.Width, 1)
    return policy.measure(IntrinsicScopeWrapper(scope, scope.layoutDirection), wrapper, ComposeHelpers.constraintsOf(0, i, 7)).width
}

/**
 * Both positive and negative infinity map to Int.MAX_VALUE, and finite values round half up, so
 * 2.5 becomes 3.
 */
fun toIntPx(dp: Float, density: Density): Int {
    val px = density.toPx(dp)
    return if (px.isInfinite()) Int.MAX_VALUE else px.roundToInt()
}

fun spToDp(sp: Long, density: Density): Float {
    // 4294967296L is the Sp unit type
    check(TextUnitTypes.isSameType(TextUnits.typeOf(sp), 4294967296L)) { "Only Sp can convert to Px" }
    // The linear path is used below the nonlinear threshold or when the flag forces it; for
    // example, 14 Sp at fontScale 1.0 gives 14. Otherwise a per-scale converter is used, and
    // multiplication is the fallback when none exists. Non-Sp units fail the check with
    // IllegalStateException.
    return if (density.fontScale < FontScaleConverters.MIN_NONLINEAR_SCALE || FontScaleFlags.linearOnly.value as Boolean) {
        density.fontScale * TextUnits.valueOf(sp)
    } else {
        val converter = FontScaleConverters.forScale(density.fontScale)
        if (converter == null) density.fontScale * TextUnits.valueOf(sp) else converter.convertSpToDp(TextUnits.valueOf(sp))
    }
}

fun sizeToDpSize(size: Long, density: Density): Long {
    // The unspecified value returns at once, without using density.
    if (size == PackedSize.UNSPECIFIED) return PackedDpSize.UNSPECIFIED
    val width = density.toDp(PackedSize.width(size))
    val height = density.toDp(PackedSize.height(size))
    return ComposeHelpers.dpSizeOf(width, height)
}

fun spToPxFloat(sp: Long, density: Density): Float {
    // Converts to Dp first and then to px, so the nonlinear font scaling rules apply here too.
    check(TextUnitTypes.isSameType(TextUnits.typeOf(sp), 4294967296L)) { "Only Sp can convert to Px" }
    return density.toPx(density.spToDp(sp))
}

/**
 * Mirror of sizeToDpSize: the unspecified Dp size maps to the unspecified size, and each dimension
 * goes through toPx.
 */
fun dpSizeToSize(dpSize: Long, density: Density): Long {
    if (dpSize == PackedDpSize.UNSPECIFIED) return PackedSize.UNSPECIFIED
    val width = density.toPx(PackedDpSize.width(dpSize))
    val height = density.toPx(PackedDpSize.height(dpSize))
    return FloatMath.sizeOf(width, height)
}

/**
 * Inverse of spToDp. The linear path divides by fontScale, for example 28 at fontScale 2.0 gives
 * 14 Sp. A fontScale of 0 yields infinity.
 */
fun dpToSp(dp: Float, density: Density): Long = if (density.fontScale < FontScaleConverters.MIN_NONLINEAR_SCALE || FontScaleFlags.linearOnly.value as Boolean) {
    ComposeHelpers.textUnitOf(dp / density.fontScale, 4294967296L)
} else {
    // Like spToDp, division by fontScale is the fallback when no converter exists for the scale.
    val converter = FontScaleConverters.forScale(density.fontScale)
    ComposeHelpers.textUnitOf(if (converter != null) converter.convertDpToSp(dp) else dp / density.fontScale, 4294967296L)
}

/**
 * Codes 1 to 7 pick a named mask; any other value, including 0 and negatives, picks mixedMask.
 */
fun matchesPattern(pattern: Int, row: Int, column: Int): Boolean = when (pattern) {
    1    -> checkerboardMask(pattern, row, column)
    2    -> evenRowMask(pattern, row, column)
    3    -> thirdColumnMask(pattern, row, column)
    4    -> thirdDiagonalMask(pattern, row, column)
    5    -> blockMask(pattern, row, column)
    6    -> productMask(pattern, row, column)
    7    -> productHalfMask(pattern, row, column)
    else -> mixedMask(pattern, row, column)
}

/**
 * Equivalent to (row + column) and 1, because infix and binds looser than plus. This stays correct
 * for negative sums.
 */
fun checkerboardMask(pattern: Int, row: Int, column: Int): Boolean = (row + column and 1) == 0

/**
 * The bit test also works for negative rows, since two's complement keeps the low bit of even
 * numbers at zero.
 */
fun evenRowMask(pattern: Int, row: Int, column: Int): Boolean = (row and 1) == 0

/**
 * A negative column gives a negative remainder, which is zero only at multiples of 3, so -3 and 6
 * match and 7 does not.
 */
fun thirdColumnMask(pattern: Int, row: Int, column: Int): Boolean = column % 3 == 0

/**
 * For example, row 1 and column 2 sum to 3, so the result is true.
 */
fun thirdDiagonalMask(pattern: Int, row: Int, column: Int): Boolean = (row + column) % 3 == 0

/**
 * For example, row 3 and column 4 give 1 + 1 = 2, which is even, so the result is true.
 */
fun blockMask(pattern: Int, row: Int, column: Int): Boolean = ((row / 2) + (column / 3) and 1) == 0

/**
 * For example, row 2 and column 3 give 6 % 6 = 0, which is true.
 */
fun productMask(pattern: Int, row: Int, column: Int): Boolean = row * column % 6 == 0

/**
 * For example, row 2 and column 2 give 4, which is false, and row 1 and column 2 give 2, which is
 * true; a negative product leaves a negative remainder, which always passes.
 */
fun productHalfMask(pattern: Int, row: Int, column: Int): Boolean = row * column % 6 < 3

/**
 * For example, row 1 and column 2 give 1 + 2 + 2 = 5, which is odd, so the result is false.
 */
fun mixedMask(pattern: Int, row: Int, column: Int): Boolean = (row + column + (row * column % 3) and 1) == 0

/**
 * Codes 18 to 25 and 44 to 48 are special, other codes from 1 to 48 are not, and anything outside
 * 1 to 48 throws NullPointerException.
 */
fun isSpecialCode(code: Int): Boolean = when (code) {
    in 1..17  -> false
    in 18..25 -> true
    in 26..43 -> false
    in 44..48 -> true
    else      -> throw NullPointerException()
}

/**
 * Maps codes 1 to 5 to values one lower; every other code throws NullPointerException.
 */
fun codeToLong(code: Int): Long = when (code) {
    1    -> 0L
    2    -> 1L
    3    -> 2L
    4    -> 3L
    5    -> 4L
    else -> throw NullPointerException()
}

/**
 * toBits keeps the sign of zero, so 0.0f and -0.0f hash differently, while all NaN values share
 * one bit pattern.
 */
fun hashCombineFloat(f: Float, seed: Int, multiplier: Int): Int =
    (f.toBits() + seed) * multiplier
