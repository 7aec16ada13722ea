/*
 * Immutable pair of a BitmapCache and an a_2 object, fixed at construction.
 */
package memory.cache;

import com.appodeal.ads.adapters.mytarget.banner.a_2;

public final class CacheWithListener {
    public final BitmapCache cache;
    public final a_2 listener;

    public CacheWithListener(BitmapCache memCache, a_2 listener) {
        this.cache = memCache;
        this.listener = listener;
    }
}
