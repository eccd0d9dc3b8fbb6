package unnamed;

/*
 * Shared formats, each pairing a value kind with the category of the same position.
 */
public abstract class ValueMappings {

  /**
   * Nineteen shared formats, each built once at class load from the kind and category constants of
   * the same ordinal name.
   */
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
    ValueKind firstKind = ValueKind.FIRST;
    ValueCategory firstCategory = ValueCategory.FIRST;
    // Reading this static field makes DefaultFormat's class initialization run before FIRST_FORMAT
    // is built.
    ValueFormat defaultFormat = DefaultFormat.FORMAT;
    // Each format takes the kind and the category of the same position; taking them from different
    // positions would break that pairing.
    FIRST_FORMAT = new ValueFormat(firstKind, firstCategory);

    ValueKind secondKind = ValueKind.SECOND;
    ValueCategory secondCategory = ValueCategory.SECOND;
    SECOND_FORMAT = new ValueFormat(secondKind, secondCategory);

    ValueKind thirdKind = ValueKind.THIRD;
    ValueCategory thirdCategory = ValueCategory.THIRD;
    THIRD_FORMAT = new ValueFormat(thirdKind, thirdCategory);

    ValueKind fourthKind = ValueKind.FOURTH;
    ValueCategory fourthCategory = ValueCategory.FOURTH;
    FOURTH_FORMAT = new ValueFormat(fourthKind, fourthCategory);

    ValueKind fifthKind = ValueKind.FIFTH;
    ValueCategory fifthCategory = ValueCategory.FIFTH;
    FIFTH_FORMAT = new ValueFormat(fifthKind, fifthCategory);

    ValueKind sixthKind = ValueKind.SIXTH;
    ValueCategory sixthCategory = ValueCategory.SIXTH;
    SIXTH_FORMAT = new ValueFormat(sixthKind, sixthCategory);

    ValueKind seventhKind = ValueKind.SEVENTH;
    ValueCategory seventhCategory = ValueCategory.SEVENTH;
    SEVENTH_FORMAT = new ValueFormat(seventhKind, seventhCategory);

    ValueKind eighthKind = ValueKind.EIGHTH;
    ValueCategory eighthCategory = ValueCategory.EIGHTH;
    EIGHTH_FORMAT = new ValueFormat(eighthKind, eighthCategory);

    ValueKind ninthKind = ValueKind.NINTH;
    ValueCategory ninthCategory = ValueCategory.NINTH;
    NINTH_FORMAT = new ValueFormat(ninthKind, ninthCategory);

    ValueKind tenthKind = ValueKind.TENTH;
    ValueCategory tenthCategory = ValueCategory.TENTH;
    TENTH_FORMAT = new ValueFormat(tenthKind, tenthCategory);

    ValueKind eleventhKind = ValueKind.ELEVENTH;
    ValueCategory eleventhCategory = ValueCategory.ELEVENTH;
    ELEVENTH_FORMAT = new ValueFormat(eleventhKind, eleventhCategory);

    ValueKind twelfthKind = ValueKind.TWELFTH;
    ValueCategory twelfthCategory = ValueCategory.TWELFTH;
    TWELFTH_FORMAT = new ValueFormat(twelfthKind, twelfthCategory);

    ValueKind thirteenthKind = ValueKind.THIRTEENTH;
    ValueCategory thirteenthCategory = ValueCategory.THIRTEENTH;
    THIRTEENTH_FORMAT = new ValueFormat(thirteenthKind, thirteenthCategory);

    ValueKind fourteenthKind = ValueKind.FOURTEENTH;
    ValueCategory fourteenthCategory = ValueCategory.FOURTEENTH;
    FOURTEENTH_FORMAT = new ValueFormat(fourteenthKind, fourteenthCategory);

    ValueKind fifteenthKind = ValueKind.FIFTEENTH;
    ValueCategory fifteenthCategory = ValueCategory.FIFTEENTH;
    FIFTEENTH_FORMAT = new ValueFormat(fifteenthKind, fifteenthCategory);

    ValueKind sixteenthKind = ValueKind.SIXTEENTH;
    ValueCategory sixteenthCategory = ValueCategory.SIXTEENTH;
    SIXTEENTH_FORMAT = new ValueFormat(sixteenthKind, sixteenthCategory);

    ValueKind seventeenthKind = ValueKind.SEVENTEENTH;
    ValueCategory seventeenthCategory = ValueCategory.SEVENTEENTH;
    SEVENTEENTH_FORMAT = new ValueFormat(seventeenthKind, seventeenthCategory);

    ValueKind eighteenthKind = ValueKind.EIGHTEENTH;
    ValueCategory eighteenthCategory = ValueCategory.EIGHTEENTH;
    EIGHTEENTH_FORMAT = new ValueFormat(eighteenthKind, eighteenthCategory);

    ValueKind nineteenthKind = ValueKind.NINETEENTH;
    ValueCategory nineteenthCategory = ValueCategory.NINETEENTH;
    NINETEENTH_FORMAT = new ValueFormat(nineteenthKind, nineteenthCategory);
  }

  // Maps a non-null value through the format; null values and null results become false.
  public static final Object applyFormat(Object value, ValueFormat fmt, ConverterContext ctx) {
    if (value != null) {
      // The mapper receives the context first and the value second.
      Object mapped = fmt.mapper.invoke(ctx, value);
      if (mapped != null) {
        return mapped;
      }
    }
    return Boolean.FALSE;
  }
}
