/*
 * Three shared float constants, zero, one and three, set at class initialization.
 */
package unnamed;

public abstract class FloatConstants {
  public static final float THREE;

  public static final float ONE;

  public static final float ZERO;

  static {
    ZERO = 0.0f;
    ONE = 1.0f;
    THREE = 3.0f;
  }
}
