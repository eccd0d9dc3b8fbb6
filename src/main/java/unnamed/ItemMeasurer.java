/*
 * Single-method interface that measures an item under long constraints and two density objects.
 */
package unnamed;

public interface ItemMeasurer {

    PlaceableResult measure(long constraints, LayoutDensity density, Density density2);
}
