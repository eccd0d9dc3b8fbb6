/*
 * Plain mutable holder of a count, a descriptor array and an int array.
 */
package unnamed;

public final class IntArrayBundle {
    public int count;
    public ProtoFieldDescriptor[] children;
    public int[] values;
}
