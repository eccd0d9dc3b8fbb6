package unnamed;

// Padding that uses the shared spacing value in the first and third positions and zero in the others.
public abstract class PaddingDefaults {
    public static final PaddingValues zeroPadding;

    static {
        // The spacing value is read once at class load and kept from then on.
        float base = SpacingDefaults.HORIZONTAL_PADDING;
        float zero = 0;
        zeroPadding = new PaddingValues(base, zero, base, zero);
    }
}
