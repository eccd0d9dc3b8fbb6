/*
 * Draws the wrapped content first, then a stroke line over it from the stored brush, start, end
 * and style.
 */
package unnamed

class DrawStrokeLambda(
  private val brush: Brush,
  private val strokeStart: Long,
  private val strokeEnd: Long,
  private val style: DrawStyle,
) : Function1<Any?, Unit> {
  override fun invoke(drawScope: Any?) {
    // The argument must be a ContentDrawScope, or the cast throws.
    val scope = drawScope as ContentDrawScope
    scope.drawContent()
    DrawHelpers.drawStrokeLine(
      scope,
      brush,
      strokeStart,
      strokeEnd,
      0f,
      style,
      104,
    )
  }
}
