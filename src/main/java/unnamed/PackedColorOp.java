/*
 * Packs four float components with the inherited colorSpace into a long through a.b; the
 * constructor only forwards its three arguments.
 */
package unnamed;

public final class PackedColorOp extends PackedColorBase {
    public PackedColorOp(ColorSpaceRef x, ColorSpaceRef y, int z) {
        super(x, y, z);
    }

    @Override
    public final long packColor(float f, float f2, float f3, float f4) {
        return androidx.compose.ui.graphics.a.b(f, f2, f3, f4, this.colorSpace);
    }
}
