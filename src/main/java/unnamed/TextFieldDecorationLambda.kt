/*
 * Forwards a text field's parameters unchanged to TextFieldDecorationBox, passing them by name so
 * each argument lands on its matching parameter.
 */
package unnamed

import androidx.compose.runtime.Composable

/**
 * Decorates [innerTextField] through [TextFieldDecorator], with a container drawn by
 * [DecorationContainerLambda]; the content padding is left at its default.
 */
@Composable
fun TextFieldDecorationLambda(
    innerTextField: @Composable () -> Unit,
    value: String,
    enabled: Boolean,
    singleLine: Boolean,
    visualTransformation: TextTransformation,
    interactionSource: InteractionStream,
    isError: Boolean,
    label: (@Composable () -> Unit)?,
    placeholder: (@Composable () -> Unit)?,
    leadingIcon: (@Composable () -> Unit)?,
    trailingIcon: (@Composable () -> Unit)?,
    prefix: (@Composable () -> Unit)?,
    suffix: (@Composable () -> Unit)?,
    supportingText: (@Composable () -> Unit)?,
    colors: FieldColors,
    shape: ItemMeasurer
) {
    // shape reaches only the container, not DecorationBox itself, and the container lambda
    // captures enabled, isError, interactionSource and colors, so the container is drawn from the
    // same values as the rest of the decoration.
    TextFieldDecorator.DecorationBox(
        value = value,
        innerTextField = innerTextField,
        enabled = enabled,
        singleLine = singleLine,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        isError = isError,
        label = label,
        placeholder = placeholder,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        prefix = prefix,
        suffix = suffix,
        supportingText = supportingText,
        colors = colors,
        container = {
            DecorationContainerLambda(enabled, isError, interactionSource, colors, shape)
        }
    )
}
