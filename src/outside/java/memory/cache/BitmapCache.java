/*
 * Contract for a bitmap store keyed by MemoryCache$Key, with lookup, insert with headers, and trim
 * by level.
 */
package memory.cache;

import android.graphics.Bitmap;

import coil.memory.MemoryCache$Key;

import java.util.Map;

public interface BitmapCache {
    CacheLookup get2(MemoryCache$Key key);

    void put2(MemoryCache$Key key, Bitmap bitmap, Map headers);

    void trim(int level);
}
