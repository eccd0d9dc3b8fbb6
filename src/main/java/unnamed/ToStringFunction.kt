/*
 * Maps any non-null value to its toString text; a null value throws NullPointerException.
 */
package unnamed

object ToStringFunction : Function1<Any?, String> {
  override fun invoke(value: Any?): String = value!!.toString()
}
