/*
 * Converts between platform android.graphics.ColorSpace objects and the program's ColorSpaceRef
 * values, in both directions. fromColorSpace first matches the sixteen named platform spaces, then
 * copies any other ColorSpace.Rgb into an RgbColorSpaceRef. toColorSpace mirrors the named table
 * and rebuilds a platform RGB space from that record. Any space that fits neither path is reported
 * as sRGB, and its own details are dropped.
 */
package unnamed

import android.graphics.ColorSpace

object ColorSpaceMapper {
    /**
     * Named spaces are tested before the ColorSpace.Rgb check, so a named space that is also RGB
     * maps to its shared NamedColorSpaces constant rather than a new RgbColorSpaceRef. Each check
     * compares the space's id with the ordinal of a Named constant.
     */
    @JvmStatic
    fun fromColorSpace(colorSpace: ColorSpace): ColorSpaceRef {
        return when {
            colorSpace.id == ColorSpace.Named.SRGB.ordinal -> NamedColorSpaces.srgb
            colorSpace.id == ColorSpace.Named.ACES.ordinal -> NamedColorSpaces.aces
            colorSpace.id == ColorSpace.Named.ACESCG.ordinal -> NamedColorSpaces.acescg
            colorSpace.id == ColorSpace.Named.ADOBE_RGB.ordinal -> NamedColorSpaces.adobeRgb
            colorSpace.id == ColorSpace.Named.BT2020.ordinal -> NamedColorSpaces.bt2020
            colorSpace.id == ColorSpace.Named.BT709.ordinal -> NamedColorSpaces.bt709
            colorSpace.id == ColorSpace.Named.CIE_LAB.ordinal -> NamedColorSpaces.cieLab
            colorSpace.id == ColorSpace.Named.CIE_XYZ.ordinal -> NamedColorSpaces.cieXyz
            colorSpace.id == ColorSpace.Named.DCI_P3.ordinal -> NamedColorSpaces.dciP3
            colorSpace.id == ColorSpace.Named.DISPLAY_P3.ordinal -> NamedColorSpaces.displayP3
            colorSpace.id == ColorSpace.Named.EXTENDED_SRGB.ordinal -> NamedColorSpaces.extendedSrgb
            colorSpace.id == ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal -> NamedColorSpaces.linearExtendedSrgb
            colorSpace.id == ColorSpace.Named.LINEAR_SRGB.ordinal -> NamedColorSpaces.linearSrgb
            colorSpace.id == ColorSpace.Named.NTSC_1953.ordinal -> NamedColorSpaces.ntsc1953
            colorSpace.id == ColorSpace.Named.PRO_PHOTO_RGB.ordinal -> NamedColorSpaces.proPhotoRgb
            colorSpace.id == ColorSpace.Named.SMPTE_C.ordinal -> NamedColorSpaces.smpteC
            colorSpace is ColorSpace.Rgb -> {
                val rgb = colorSpace
                val transferParams = rgb.transferParameters
                // Three components are XYZ; reduce them to xy chromaticity
                val cieWhitePoint = if (rgb.whitePoint.size == 3) {
                    val x = rgb.whitePoint[0]
                    val y = rgb.whitePoint[1]
                    val z = rgb.whitePoint[2]
                    // Example: XYZ (0.9505, 1.0, 1.089) sums to 3.0395, which gives x ≈ 0.3127 and
                    // y ≈ 0.3290.
                    val sum = x + y + z
                    WhitePointXy(x / sum, y / sum)
                } else {
                    // A two-element white point is already xy, so it is copied unchanged.
                    WhitePointXy(rgb.whitePoint[0], rgb.whitePoint[1])
                }

                // g is passed first here, and toColorSpace reads it back as gamma and passes it
                // last to createTransferParameters. A null here means the space has no parametric
                // curve.
                val tParams = if (transferParams != null) {
                    TransferParams(
                        transferParams.g,
                        transferParams.a,
                        transferParams.b,
                        transferParams.c,
                        transferParams.d,
                        transferParams.e,
                        transferParams.f
                    )
                } else null

                // The two ColorSpaceTransfer wrappers differ only in their tags, 0 and 1. The
                // component range comes from ColorSpaceOutlines, and the platform id is kept.
                RgbColorSpaceRef(
                    rgb.name,
                    rgb.primaries,
                    cieWhitePoint,
                    rgb.transform,
                    ColorSpaceTransfer(colorSpace, 0),
                    ColorSpaceTransfer(colorSpace, 1),
                    ColorSpaceOutlines.minValue(colorSpace),
                    ColorSpaceOutlines.maxValue(colorSpace),
                    tParams,
                    rgb.id
                )
            }

            else -> NamedColorSpaces.srgb
        }
    }

    /**
     * Equality against each NamedColorSpaces constant is checked before the RgbColorSpaceRef type
     * test, so a named constant always comes back as the platform instance from ColorSpace.get.
     */
    @JvmStatic
    fun toColorSpace(space: ColorSpaceRef): ColorSpace {
        return when (space) {
            NamedColorSpaces.srgb -> ColorSpace.get(ColorSpace.Named.SRGB)
            NamedColorSpaces.aces -> ColorSpace.get(ColorSpace.Named.ACES)
            NamedColorSpaces.acescg -> ColorSpace.get(ColorSpace.Named.ACESCG)
            NamedColorSpaces.adobeRgb -> ColorSpace.get(ColorSpace.Named.ADOBE_RGB)
            NamedColorSpaces.bt2020 -> ColorSpace.get(ColorSpace.Named.BT2020)
            NamedColorSpaces.bt709 -> ColorSpace.get(ColorSpace.Named.BT709)
            NamedColorSpaces.cieLab -> ColorSpace.get(ColorSpace.Named.CIE_LAB)
            NamedColorSpaces.cieXyz -> ColorSpace.get(ColorSpace.Named.CIE_XYZ)
            NamedColorSpaces.dciP3 -> ColorSpace.get(ColorSpace.Named.DCI_P3)
            NamedColorSpaces.displayP3 -> ColorSpace.get(ColorSpace.Named.DISPLAY_P3)
            NamedColorSpaces.extendedSrgb -> ColorSpace.get(ColorSpace.Named.EXTENDED_SRGB)
            NamedColorSpaces.linearExtendedSrgb -> ColorSpace.get(ColorSpace.Named.LINEAR_EXTENDED_SRGB)
            NamedColorSpaces.linearSrgb -> ColorSpace.get(ColorSpace.Named.LINEAR_SRGB)
            NamedColorSpaces.ntsc1953 -> ColorSpace.get(ColorSpace.Named.NTSC_1953)
            NamedColorSpaces.proPhotoRgb -> ColorSpace.get(ColorSpace.Named.PRO_PHOTO_RGB)
            NamedColorSpaces.smpteC -> ColorSpace.get(ColorSpace.Named.SMPTE_C)
            is RgbColorSpaceRef -> {
                val rgb = space
                // The stored white point goes through toXyz before it is handed to either platform
                // constructor.
                val cieWhitePoint = rgb.whitePoint.toXyz()
                val entry = rgb.transferParameters
                val tParams = if (entry != null) {
                    // prepareTransferParameters runs just before the parameter object is built,
                    // and prepareRgb runs just before each createRgb call in both branches.
                    RgbOutlines.prepareTransferParameters()
                    ColorSpaceOutlines.createTransferParameters(
                        entry.coeffA,
                        entry.coeffB,
                        entry.coeffC,
                        entry.coeffD,
                        entry.coeffE,
                        entry.coeffF,
                        entry.gamma
                    )
                } else null

                // With parameters, the platform builds the curve itself. Otherwise the stored oetf
                // and eotf are wrapped as DoubleOperatorAdapter instances tagged 0 and 1, and the
                // range of component 0 supplies the minimum and maximum.
                if (tParams != null) {
                    RgbOutlines.prepareRgb()
                    ColorSpaceOutlines.createRgb(
                        rgb.name,
                        rgb.primaries,
                        cieWhitePoint,
                        tParams
                    )
                } else {
                    // No parametric curve: wrap the transfer functions directly
                    RgbOutlines.prepareRgb()
                    RgbOutlines.createRgb(
                        rgb.name,
                        rgb.primaries,
                        cieWhitePoint,
                        DoubleOperatorAdapter(0, rgb.oetf),
                        DoubleOperatorAdapter(1, rgb.eotf),
                        space.minValue(0),
                        space.maxValue(0)
                    )
                }
            }

            else -> ColorSpace.get(ColorSpace.Named.SRGB)
        }
    }
}
