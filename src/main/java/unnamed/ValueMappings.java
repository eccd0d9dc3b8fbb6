/*
 * Shared table of nineteen ValueFormat constants built once when the class initializes, plus
 * applyFormat, which runs a format's mapper over a value. Each constant is built from the
 * ValueKind and ValueCategory constants that carry the same ordinal name. Adding a kind therefore
 * means adding its category and a new field here in step. Callers choose one of these formats and
 * pass it, with a ConverterContext, to applyFormat. applyFormat reads only the format's mapper and
 * returns either the mapper's non-null result or Boolean.FALSE, never null.
 */
package unnamed;

/*
 * Shared formats, each pairing a value kind with the category of the same position.
 */
public abstract class ValueMappings {

  public static final ValueFormat FIRST_FORMAT;
  public static final ValueFormat SECOND_FORMAT;
  public static final ValueFormat THIRD_FORMAT;
  public static final ValueFormat FOURTH_FORMAT;
  public static final ValueFormat FIFTH_FORMAT;
  public static final ValueFormat SIXTH_FORMAT;
  public static final ValueFormat SEVENTH_FORMAT;
  public static final ValueFormat EIGHTH_FORMAT;
  public static final ValueFormat NINTH_FORMAT;
  public static final ValueFormat TENTH_FORMAT;
  public static final ValueFormat ELEVENTH_FORMAT;
  public static final ValueFormat TWELFTH_FORMAT;
  public static final ValueFormat THIRTEENTH_FORMAT;
  public static final ValueFormat FOURTEENTH_FORMAT;
  public static final ValueFormat FIFTEENTH_FORMAT;
  public static final ValueFormat SIXTEENTH_FORMAT;
  public static final ValueFormat SEVENTEENTH_FORMAT;
  public static final ValueFormat EIGHTEENTH_FORMAT;
  public static final ValueFormat NINETEENTH_FORMAT;

  static {
    // The first pair is built through locals, but the result is the same as the one-line pattern
    // used for the rest.
    ValueKind firstKind = ValueKind.FIRST;
    ValueCategory firstCategory = ValueCategory.FIRST;
    ValueFormat defaultFormat = DefaultFormat.FORMAT;
    FIRST_FORMAT = new ValueFormat(firstKind, firstCategory);

    SECOND_FORMAT = new ValueFormat(ValueKind.SECOND, ValueCategory.SECOND);
    THIRD_FORMAT = new ValueFormat(ValueKind.THIRD, ValueCategory.THIRD);
    FOURTH_FORMAT = new ValueFormat(ValueKind.FOURTH, ValueCategory.FOURTH);
    FIFTH_FORMAT = new ValueFormat(ValueKind.FIFTH, ValueCategory.FIFTH);
    SIXTH_FORMAT = new ValueFormat(ValueKind.SIXTH, ValueCategory.SIXTH);
    SEVENTH_FORMAT = new ValueFormat(ValueKind.SEVENTH, ValueCategory.SEVENTH);
    EIGHTH_FORMAT = new ValueFormat(ValueKind.EIGHTH, ValueCategory.EIGHTH);
    NINTH_FORMAT = new ValueFormat(ValueKind.NINTH, ValueCategory.NINTH);
    TENTH_FORMAT = new ValueFormat(ValueKind.TENTH, ValueCategory.TENTH);
    ELEVENTH_FORMAT = new ValueFormat(ValueKind.ELEVENTH, ValueCategory.ELEVENTH);
    TWELFTH_FORMAT = new ValueFormat(ValueKind.TWELFTH, ValueCategory.TWELFTH);
    THIRTEENTH_FORMAT = new ValueFormat(ValueKind.THIRTEENTH, ValueCategory.THIRTEENTH);
    FOURTEENTH_FORMAT = new ValueFormat(ValueKind.FOURTEENTH, ValueCategory.FOURTEENTH);
    FIFTEENTH_FORMAT = new ValueFormat(ValueKind.FIFTEENTH, ValueCategory.FIFTEENTH);
    SIXTEENTH_FORMAT = new ValueFormat(ValueKind.SIXTEENTH, ValueCategory.SIXTEENTH);
    SEVENTEENTH_FORMAT = new ValueFormat(ValueKind.SEVENTEENTH, ValueCategory.SEVENTEENTH);
    EIGHTEENTH_FORMAT = new ValueFormat(ValueKind.EIGHTEENTH, ValueCategory.EIGHTEENTH);
    NINETEENTH_FORMAT = new ValueFormat(ValueKind.NINETEENTH, ValueCategory.NINETEENTH);
  }

  // Maps a non-null value through the format; null values and null results become false.
  public static final Object applyFormat(Object value, ValueFormat fmt, ConverterContext ctx) {
    if (value != null) {
      // The context goes first and the value second. A null value, a null result and a mapper that
      // returns FALSE all end as FALSE, so a caller cannot tell which one happened.
      Object mapped = fmt.mapper.invoke(ctx, value);
      if (mapped != null) {
        return mapped;
      }
    }
    return Boolean.FALSE;
  }
}
