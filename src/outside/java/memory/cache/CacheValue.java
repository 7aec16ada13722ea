/*
 * Immutable holder pairing a cached bitmap with its header map and an integer version.
 */
package memory.cache;

import android.graphics.Bitmap;

import java.util.Map;

public final class CacheValue {
    public final Bitmap bitmap;
    public final Map headers;
    public final int version;

    public CacheValue(Bitmap bitmap, Map headers, int version) {
        this.bitmap = bitmap;
        this.headers = headers;
        this.version = version;
    }
}
