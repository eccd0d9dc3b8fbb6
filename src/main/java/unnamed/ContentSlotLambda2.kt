/*
 * Works as one Function3 whose kind field picks the branch, with shared instances built once in
 * the companion. Both branches expect the second argument to be a ComposeComposer.
 */
package unnamed

// Kind 0 adds a draw modifier colored from the current composition local;
// every other kind invokes a content slot with the caller's change flags.
class ContentSlotLambda2(@JvmField val kind: Int) :
    Function3<Any, Any, Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any, p2: Any, changed: Any): Any {
        when (kind) {
            0 -> {
                val modifier = p1 as UiModifier
                val composer = p2 as ComposerHandle
                (changed as Number).toInt()
                val composerImpl = composer as ComposeComposer
                // Start and end calls must pair up: the inner replace group closes first, then
                // this outer one, just before the result is returned.
                composerImpl.startReplaceGroup(-2126899193)
                val color = (composerImpl.consume(ColorLocals.current) as ColorValue).value
                val base = EmptyModifier.instance
                composerImpl.startReplaceGroup(2068318685)
                val colorChanged = composerImpl.changedLong(color)
                var drawBlock = composerImpl.rememberedValue()
                // The draw block is rebuilt only when the color differs from the last composition
                // or nothing has been remembered yet. Otherwise the remembered lambda is reused.
                if (colorChanged || drawBlock === RememberSentinels.EMPTY) {
                    drawBlock = ColorDrawLambda(color, 0)
                    composerImpl.updateRememberedValue(drawBlock)
                }
                val drawFunction = drawBlock as Function1<Any?, Any?>
                composerImpl.endGroup(false)
                val result = modifier.then(androidx.compose.ui.draw.a.e(base, drawFunction))
                composerImpl.endGroup(false)
                return result
            }
            else -> {
                invokeContent(p1 as Function2<Any?, Any?, Any?>, p2 as ComposerHandle, (changed as Number).toInt()); return Unit
            }
        }
    }

    fun invokeContent(content: Function2<Any?, Any?, Any?>, composer: ComposerHandle, changed: Int) {
        var c = changed
        // Mark the slot as changed (4) or unchanged (2) when the caller left its bits unset
        if ((c and 14) == 0) {
            c = c or if ((composer as ComposeComposer).changedObject(content)) 4 else 2
        }
        // For example, changed 16 with unchanged content gives c = 18, and 18 and 91 = 18, so the
        // slot is skipped if canSkip allows it. Changed 0 gives c = 2, which does not equal 18, so
        // the content runs.
        if ((c and 91) == 18 && (composer as ComposeComposer).canSkip()) {
            composer.skipToGroupEnd()
            return
        }
        // Only the bits under mask 14 are passed on to the content.
        content(composer, c and 14)
    }

    companion object {
        @JvmField val ZERO_ARG = ContentSlotLambda2(0)
        @JvmField val ONE_ARG = ContentSlotLambda2(1)
        /**
         * Declared without an initializer, so it is assigned in the init block; its kind 5 takes
         * the invokeContent branch.
         */
        @JvmField val FIVE_ARG: ContentSlotLambda2

        init {
            ContentSlotLambda2(2)
            ContentSlotLambda2(3)
            ContentSlotLambda2(4)
            FIVE_ARG = ContentSlotLambda2(5)
        }
    }
}
