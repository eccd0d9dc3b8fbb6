/*
 * Drawing node that hands the scope to drawBlock on each draw; drawBlock must be set beforehand,
 * and measure changes are ignored.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class DrawModifier extends DelegatingNode implements DrawingNode {
  public Function1 drawBlock;

  @Override
  public final void draw(DrawingScope scope) {
    this.drawBlock.invoke(scope);
  }

  @Override
  public final void onMeasureResultChanged() {
  }
}
