/*
 * Holds three shared ConverterEntry constants, created once at class initialization, each with a
 * false flag, its own int constant and an anchor or tag object.
 */
package unnamed;

public abstract class ConverterTable {
    public static final ConverterEntry FIRST_ENTRY;
    public static final ConverterEntry SECOND_ENTRY;
    public static final ConverterEntry THIRD_ENTRY;

    static {
        FIRST_ENTRY = new ConverterEntry(false, -537228823, ChainAnchor.FIRST);
        SECOND_ENTRY = new ConverterEntry(false, -83766034, ChainAnchor.SECOND);
        THIRD_ENTRY = new ConverterEntry(false, 401958558, ModeTag.INSTANCE);
    }
}
