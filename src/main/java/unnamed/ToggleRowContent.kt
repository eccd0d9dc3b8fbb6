/*
 * Builds a text field whose modifier depends on whether content is present and whose colour
 * depends on enabled. invoke first picks the modifier, then reads a remembered colour chosen from
 * style. It then wraps text, flags and the slot lambdas in a composable decoration lambda. Last,
 * it hands everything to ComposeHelpers.textField, together with change words repacked from
 * decorationFlags, changed1 and changed2. Both the decoration lambda and the field receive the
 * same change inputs, so they stay consistent.
 */
package unnamed

class ToggleRowContent(
    val content: ((Composer, Int) -> Unit)?,
    val modifier: ComposerRef,
    val style: ThemeStyle,
    val enabled: Boolean,
    val changed1: Int,
    val changed2: Int,
    val text: String,
    val onValueChange: (Boolean) -> Unit,
    val fieldEnabled: Boolean,
    val readOnly: Boolean,
    val textStyle: TextStyleHolder,
    val shape: ShapeHolder,
    val border: BorderHolder,
    val isError: Boolean,
    val minLines: Int,
    val maxLines: Int,
    val colors: ColorHolder,
    val interactionSource: InteractionHolder,
    val decorationFlags: Int,
    val leading: ((Composer, Int) -> Unit)?,
    val trailing: ((Composer, Int) -> Unit)?,
    val placeholder: ((Composer, Int) -> Unit)?,
    val label: ((Composer, Int) -> Unit)?,
    val prefix: ((Composer, Int) -> Unit)?,
    val suffix: ((Composer, Int) -> Unit)?,
    val supportingText: ItemMeasurer,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // 0xb keeps bits 0x1, 0x2 and 0x8, and a skip is tried only when 0x2 is the only one of
        // them set. For example, changed 2 may skip, while 3 or 10 never skip.
        if ((changed and 0xb) == 2 && (composer as ComposerSession).skipping()) {
            (composer as ComposerSession).skipToGroupEnd()
        } else {
            val baseModifier = this.modifier
            // When content is present, the base modifier gets ContentSemantics and a call with
            // TextFieldSpacing.labelOffset and 13. When content is null, the base modifier is used
            // unchanged. Either way the TextFieldMinSize width and height are applied last.
            val modifier = androidx.compose.foundation.layout.d.a(
                if (content != null) {
                    androidx.compose.foundation.layout.a.o(
                        SemanticsModifiers.semantics(baseModifier, true, ContentSemantics),
                        0.0f,
                        TextFieldSpacing.labelOffset,
                        0.0f,
                        0.0f,
                        13,
                    )
                } else {
                    baseModifier
                },
                TextFieldMinSize.minWidth,
                TextFieldMinSize.minHeight,
            )
            val session = composer as ComposerSession
            session.startGroup(-1885422187)
            // The style's active colour is used when enabled, and its inactive colour otherwise.
            // The choice is made inside its own group.
            val composeColor = if (this.enabled) {
                style.activeColor
            } else {
                style.inactiveColor
            }
            // The chosen colour is boxed as a PackedColor before being passed to rememberUpdated.
            // The state read back below is unboxed with .packed.
            val colorState = ComposeHelpers.rememberUpdated(PackedColor(composeColor), session)
            session.end(false)
            val currentColor = (colorState.value as PackedColor).packed
            val colorValue = ColorValue(currentColor)
            // The decoration lambda captures text, flags, slot lambdas, style and both change
            // words. onValueChange, modifier, readOnly, textStyle, shape, border and the line
            // limits are not captured and go only to textField.
            val fieldContent = ComposeHelpers.composableLambda(
                composer,
                1474611661,
                ItemsStateHolder(
                    this.text,
                    this.fieldEnabled,
                    this.isError,
                    this.colors,
                    this.interactionSource,
                    this.enabled,
                    this.content,
                    this.leading,
                    this.trailing,
                    this.placeholder,
                    this.label,
                    this.prefix,
                    this.suffix,
                    this.style,
                    this.decorationFlags,
                    this.changed1,
                    this.changed2,
                    this.supportingText,
                ),
            )
            // decorationFlags feeds both the decoration lambda and the first packed change word
            // below.
            val flags = this.decorationFlags
            val changedFlags = this.changed1
            // This shift lines the changed1 bits up with the higher masks below. For
            // example, bits 0x70000 of changed1 land at 0x380000, and 0xe000000 lands at
            // 0x70000000.
            val shifted = changedFlags shl 3
            // The first mask keeps bits 0xfffe of decorationFlags, so bit 0 and everything above
            // bit 15 are dropped. The second takes bits 28–30 of changed1 down to 0xe, bits
            // 13–15 down to 0x70, and changed2 bits 1–3 up to 0x1c00, and it always sets 0x30000.
            ComposeHelpers.textField(
                this.text,
                this.onValueChange,
                modifier,
                this.fieldEnabled,
                this.readOnly,
                this.textStyle,
                this.shape,
                this.border,
                this.isError,
                this.minLines,
                this.maxLines,
                this.colors,
                null,
                this.interactionSource,
                colorValue,
                fieldContent,
                composer,
                (flags and 0xe000) or ((flags and 0xe) or (flags and 0x70) or (flags and 0x1c00)) or
                    (shifted and 0x380000) or (shifted and 0x1c00000) or (shifted and 0xe000000) or
                    (shifted and 0x70000000),
                ((changedFlags shr 27) and 0xe) or 0x30000 or ((changedFlags shr 9) and 0x70) or
                    ((this.changed2 shl 9) and 0x1c00),
                4096,
            )
        }
    }
}
