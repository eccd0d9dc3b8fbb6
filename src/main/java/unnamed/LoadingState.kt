/*
 * Painter state holding an optional painter, printed as Loading(painter=…).
 */
package unnamed

data class LoadingState(override val painter: Painter?) : PainterState() {
  override fun toString(): String = "Loading(painter=$painter)"
}
