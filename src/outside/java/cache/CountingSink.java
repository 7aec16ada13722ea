/*
 * Wraps a sink for one cache entry and, on first close, releases that entry's lock count under the
 * holder's monitor. It removes the entry once the count reaches zero and removal is pending.
 */
package cache;

import java.io.IOException;

import qs.ForwardingSink;
import qs.Sink;

public final class CountingSink extends ForwardingSink {

    public final CacheEntry entry;
    public boolean closed;
    public final StreamHolder holder;

    public CountingSink(Sink sink, StreamHolder streamHolder, CacheEntry cacheEntry) {
        super(sink);
        this.holder = streamHolder;
        this.entry = cacheEntry;
    }

    @Override // qs.ForwardingSink, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        super.close();
        // The closed flag makes repeated close calls decrement lockCount only once.
        if (!this.closed) {
            this.closed = true;
            StreamHolder streamHolder = this.holder;
            CacheEntry cacheEntry = this.entry;
            synchronized (streamHolder) {
                int i = cacheEntry.lockCount - 1;
                cacheEntry.lockCount = i;
                // An entry marked for removal while still open is removed by the last writer to
                // close; with two writers open, only the second close removes it.
                if (i == 0 && cacheEntry.pendingRemoval) {
                    streamHolder.removeEntry(cacheEntry);
                }
            }
        }
    }
}
