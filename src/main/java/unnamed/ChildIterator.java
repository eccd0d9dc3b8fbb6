/*
 * Iterator over nodes starting from a ParentNode's root. Which constructor ran sets the mode, and
 * the mode decides whether each step returns the node or the node's value.
 */
package unnamed;

public final class ChildIterator extends IteratorBase {
    public final int mode;

    public ChildIterator(ParentNode outer) {
        super((NodeBase) outer.root);
        this.mode = 0;
    }

    // Mode 0 yields the nodes themselves, any other mode yields their values.
    @Override
    public final Object next() {
        Object result;
        switch (this.mode) {
            case 0:
                result = super.nextNode();
                break;
            default:
                result = super.nextNode().value;
                break;
        }
        return result;
    }

    /**
     * The int argument is not read; calling this overload is what selects mode 1, value iteration.
     */
    public ChildIterator(ParentNode outer, int i) {
        super((NodeBase) outer.root);
        this.mode = 1;
    }
}
