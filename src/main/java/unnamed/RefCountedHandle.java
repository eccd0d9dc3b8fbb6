/*
 * Handle on a cache entry. Closing it gives back one open-handle count under the owner's lock, and
 * the owner removes the entry once the count reaches zero after removal was requested.
 */
package unnamed;

import java.io.Closeable;

public final class RefCountedHandle implements Closeable {
    public final CacheEntry entry;
    public final CacheOwner owner;
    public boolean closed = false;

    public RefCountedHandle(CacheOwner cacheOwner, CacheEntry cacheEntry) {
        this.owner = cacheOwner;
        this.entry = cacheEntry;
    }

    // Releases this handle once; the last release of an entry marked for removal removes it.
    @Override
    public final void close() {
        // The closed flag makes a second close on the same handle a no-op, so one handle never
        // decrements twice.
        if (!this.closed) {
            this.closed = true;
            CacheOwner cacheOwner = this.owner;
            synchronized (cacheOwner) {
                CacheEntry cacheEntry = this.entry;
                int remaining = cacheEntry.openHandles - 1;
                cacheEntry.openHandles = remaining;
                // With two handles open on an entry marked for removal, the first close leaves 1
                // and keeps the entry; the second reaches 0 and removes it.
                if (remaining == 0 && cacheEntry.pendingRemoval) {
                    cacheOwner.removeEntry(cacheEntry);
                }
            }
        }
    }
}
