/*
 * Base for serializable messages: subclasses compute their encoded size and write themselves to a
 * CodedStream, while getSerializedSize memoizes the size in a LiteMessage field where -1 means not
 * yet computed.
 */
package unnamed;

import java.io.IOException;

public abstract class AbstractMessage {
    protected int memoizedHashCode;

    public abstract int computeSerializedSize();

    // Returns the cached size, computing and caching it when it is still -1.
    public final int getSerializedSize(SizeComputer sizeComputer) {
        // The cast requires the object to be a LiteMessage; any other subclass throws
        // ClassCastException here. The size comes from the passed SizeComputer, not from
        // computeSerializedSize.
        LiteMessage message = (LiteMessage) this;
        int size = message.memoizedSerializedSize;
        if (size == -1) {
            size = sizeComputer.computeSize(this);
            message.memoizedSerializedSize = size;
        }
        return size;
    }

    public abstract void writeTo(CodedStream codedStream) throws IOException;
}
