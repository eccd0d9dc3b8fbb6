/*
 * Holds six untyped argument slots, a composer, two bit fields and a variant. When called as a
 * two-argument function, it renders one of three composables: ComposableUtils.Content for variant
 * 0, ComponentFunctions.Field for 1 and ComponentFunctions.DownloadScreen for any other value.
 * Each branch casts the slots back to the types its call expects, so the slot order used at
 * construction must match the variant. The untyped invoke only unboxes its arguments and forwards
 * them to the typed one.
 */
package unnamed

internal class ComposeContentLambda(
    private val contentArg: Any,
    private val secondArg: Any,
    private val thirdArg: Any,
    private val fourthArg: Any,
    private val fifthArg: Any?,
    private val sixthArg: Any?,
    private val composer: ComposerRef,
    private val changedBits: Int,
    private val defaultBits: Int,
    private val variant: Int
) : (Any?, Any?) -> Unit {

    /**
     * Builds a variant 0 instance. It reorders the arguments into the slots branch 0 reads
     * (onClick, title, subtitle, actions, modifier), leaves sixthArg null and keeps the composer
     * in its own field.
     */
    constructor(
        onClick: Function2<no, Int, Unit>,
        composer: ComposerRef,
        title: Function2<no, Int, Unit>,
        subtitle: Function3<*, no, Int, Unit>,
        actions: oe2,
        modifier: j52,
        changedBits: Int,
        defaultBits: Int
    ) : this(onClick, title, subtitle, actions, modifier, null, composer, changedBits, defaultBits, 0)

    override fun invoke(composer2: Any?, flags: Any?) {
        // A first argument that is not a `no`, or a second that is not a Number, throws
        // ClassCastException here.
        this.invoke(composer2 as no, (flags as Number).toInt())
    }

    fun invoke(composer2: no, flags: Int) {
        when (variant) {
            0 -> {
                val onClick = contentArg as Function2<no, Int, Unit>
                val card = composer
                val title = secondArg as Function2<no, Int, Unit>
                val subtitle = thirdArg as Function3<*, no, Int, Unit>
                val actions = fourthArg as oe2
                val modifier = fifthArg as j52
                ArgUtils.consume(sixthArg)
                // changedBits or 1 always sets the lowest bit before h10.v0 receives it; for
                // example 6 becomes 7 and 7 stays 7.
                ComposableUtils.Content(
                    onClick, card, title, subtitle, actions, modifier, composer2,
                    h10.v0(changedBits or 1), defaultBits
                )
            }

            1 -> {
                val value = contentArg as String
                val onValueChange = secondArg as Function1<String, Unit>
                val placeholder = thirdArg as String
                val onDone = fourthArg as Function0<Unit>
                val onDoneExtra = fifthArg as Function0<Unit>
                val interactionSource = sixthArg as ActionRunner
                ComponentFunctions.Field(
                    value,
                    onValueChange,
                    placeholder,
                    onDone,
                    onDoneExtra,
                    interactionSource,
                    composer,
                    composer2,
                    h10.v0(changedBits or 1),
                    defaultBits
                )
            }

            else -> {
                // Reached for every variant other than 0 and 1. fifthArg and sixthArg must be
                // non-null here, or their casts throw.
                val downloadViewModel = contentArg as DownloadViewModel
                val updateViewModel = secondArg as UpdateViewModel
                val notificationViewModel = thirdArg as NotificationViewModel
                val shapes = fourthArg as ShapeSpec
                val typography = fifthArg as TypographySpec
                val onSubmit = sixthArg as Function1<String?, Unit>
                ComponentFunctions.DownloadScreen(
                    downloadViewModel, updateViewModel, notificationViewModel,
                    shapes, typography, onSubmit, composer, composer2,
                    h10.v0(changedBits or 1), defaultBits
                )
            }
        }
    }
}
