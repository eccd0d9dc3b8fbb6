/*
 * Places up to four pieces of a list item during layout, using offsets measured beforehand and
 * passed to the constructor. Every vertical position adds baseY, so the whole group shifts
 * together. Horizontal positions come straight from the stored x values, except for the leading
 * piece, which is centred in width. The fields only hold constructor values for use in invoke.
 */
package unnamed

import kotlin.jvm.internal.Lambda

public class IndicatorPlacementLambda public constructor(leadingPlaceable: LayoutPiece?, showIndicator: Boolean, indicatorAlpha: Float, indicatorPlaceable: LayoutPiece, indicatorX: Int, indicatorY: Int, baseY: Int, titlePlaceable: LayoutPiece, titleX: Int, centerY: Int, subtitlePlaceable: LayoutPiece, subtitleX: Int, subtitleY: Int, width: Int, density: PixelDensity) : Lambda<Unit>(1), Function1<PlacingScope, Unit>
{
    @JvmField
    public val leadingPlaceable: LayoutPiece?
    @JvmField
    public val showIndicator: Boolean
    @JvmField
    public val indicatorAlpha: Float
    @JvmField
    public val indicatorPlaceable: LayoutPiece
    @JvmField
    public val indicatorX: Int
    @JvmField
    public val indicatorY: Int
    @JvmField
    public val baseY: Int
    @JvmField
    public val titlePlaceable: LayoutPiece
    @JvmField
    public val titleX: Int
    @JvmField
    public val centerY: Int
    @JvmField
    public val subtitlePlaceable: LayoutPiece
    @JvmField
    public val subtitleX: Int
    @JvmField
    public val subtitleY: Int
    @JvmField
    public val width: Int
    @JvmField
    public val density: PixelDensity

    public override fun invoke(scope: PlacingScope)
    {
        if (leadingPlaceable != null)
        {
            // Centred horizontally and raised above centerY by leadingOffset in pixels; e.g. width
            // 200 and piece width 48 give x 76, and integer division drops odd halves.
            PlacingScope.placeRelative(scope, leadingPlaceable, (width - leadingPlaceable.width) / 2, baseY + centerY - density.roundToPx(ItemLayoutDefaults.leadingOffset))
        }
        // The indicator stays placed while its alpha is nonzero even after showIndicator turns
        // false, so it can fade out instead of vanishing.
        if (showIndicator || indicatorAlpha != 0.0f)
        {
            PlacingScope.placeRelative(scope, indicatorPlaceable, indicatorX, baseY + indicatorY)
        }
        PlacingScope.placeRelative(scope, titlePlaceable, titleX, baseY + centerY)
        PlacingScope.placeRelative(scope, subtitlePlaceable, subtitleX, baseY + subtitleY)
    }

    init
    {
        this.density = density
        this.leadingPlaceable = leadingPlaceable
        this.showIndicator = showIndicator
        this.indicatorAlpha = indicatorAlpha
        this.indicatorPlaceable = indicatorPlaceable
        this.indicatorX = indicatorX
        this.indicatorY = indicatorY
        this.baseY = baseY
        this.titlePlaceable = titlePlaceable
        this.titleX = titleX
        this.centerY = centerY
        this.subtitlePlaceable = subtitlePlaceable
        this.subtitleX = subtitleX
        this.subtitleY = subtitleY
        this.width = width
    }
}
