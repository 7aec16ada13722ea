/*
 * Pairs a file with a timestamp and orders entries by that timestamp through Comparable, largest
 * timestamp first.
 */
package app.vast;

import java.io.File;

public final class CacheFileEntry implements Comparable {
    public long timestamp;
    public File file;

    // Newer entries sort first
    @Override
    public final int compareTo(final Object other) {
        final long timestamp1 = this.timestamp;
        final long timestamp2 = ((CacheFileEntry) other).timestamp;
        // Example: this timestamp 5 against another's 3 gives -1, so the entry with 5 sorts ahead.
        return (timestamp1 > timestamp2) ? (-1) : (timestamp1 == timestamp2 ? 0 : 1);
    }
}
