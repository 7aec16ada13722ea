/*
 * Stores bitmaps in a shared cache, keyed by the decimal hash code of a string key.
 */
package app.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

public abstract class ImageCache {
    /**
     * The limit is the maximum heap in KiB, capped at 31457280; a 256 MiB heap gives 268435456 /
     * 1024 = 262144.
     */
    public static final AdLoader2 cache = new AdLoader2(Math.min((int) (Runtime.getRuntime().maxMemory() / 1024), 31457280));

    public static void cacheBitmap(String key, Bitmap bitmap) {
        // An empty key or a null bitmap is ignored.
        if (TextUtils.isEmpty(key) || bitmap == null) return;
        String hash = String.valueOf(key.hashCode());
        if ((TextUtils.isEmpty(hash) ? null : cache.get(String.valueOf(hash.hashCode()))) == null) {
            cache.put(hash, bitmap);
        }
    }
}
