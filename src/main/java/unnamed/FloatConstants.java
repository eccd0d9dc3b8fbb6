package unnamed;

public abstract class FloatConstants {
  public static final float THREE;

  public static final float ONE;

  public static final float ZERO;

  static {
    // These are assigned in the static block, not as compile-time constants, so every read goes
    // through class initialization.
    ZERO = (float) 0.0;
    ONE = (float) 1.0;
    THREE = (float) 3.0;
  }
}
