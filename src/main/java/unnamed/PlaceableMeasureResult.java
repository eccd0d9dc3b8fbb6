package unnamed;

import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.node.LookaheadCapablePlaceable;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Holds two integer values, a map and a callback that is invoked with the placement scope of the
 * hosting {@link LookaheadCapablePlaceable} instance.
 */
public final class PlaceableMeasureResult implements MeasureResult {
    public final int width;
    public final int height;
    public final Map alignmentLines;
    public final Function1 placementBlock;
    public final LookaheadCapablePlaceable holder;

    /**
     * All five arguments are stored as given, with no null checks; the map is kept by reference.
     */
    public PlaceableMeasureResult(int width, int height, Map alignmentLines, Function1 placementBlock, LookaheadCapablePlaceable holder) {
        this.width = width;
        this.height = height;
        this.alignmentLines = alignmentLines;
        this.placementBlock = placementBlock;
        this.holder = holder;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final Map getAlignmentLines() {
        return this.alignmentLines;
    }

    @Override
    public final void placeChildren() {
        // The holder's placement scope is read on each call, not at construction, so the callback
        // sees the current scope.
        Placeable.PlacementScope placementScope = holder.getPlacementScope();
        this.placementBlock.invoke(placementScope);
    }
}
