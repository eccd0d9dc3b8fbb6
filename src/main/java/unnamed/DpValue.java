/*
 * Wraps a float. Equality and ordering both use Float.compare, so NaN equals NaN while 0.0f and
 * -0.0f differ. hashCode uses floatToIntBits, which agrees with that equality.
 */
package unnamed;

/** A value class representing density-independent pixels. */
public final class DpValue implements Comparable {
    public static final DpCompanion Unspecified;
    public final float value;

    static {
        Unspecified = new DpCompanion();
    }

    public DpValue(float value) {
        this.value = value;
    }

    public static final boolean equalsFloat(float lhs, float rhs) {
        return Float.compare(lhs, rhs) == 0;
    }

    /**
     * NaN prints as Dp.Unspecified; any other value gets a .dp suffix, so 4.0f prints 4.0.dp.
     */
    public static String formatDp(float value) {
        if (Float.isNaN(value)) {
            return "Dp.Unspecified";
        }
        return value + ".dp";
    }

    @Override
    public int compareTo(Object other) {
        // Throws ClassCastException when other is not a DpValue.
        float otherValue = ((DpValue) other).value;
        return Float.compare(this.value, otherValue);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DpValue)) {
            return false;
        }
        float otherValue = ((DpValue) other).value;
        return Float.compare(this.value, otherValue) == 0;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(this.value);
    }

    @Override
    public String toString() {
        return DpValue.formatDp(this.value);
    }
}
