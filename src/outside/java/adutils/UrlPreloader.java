/*
 * Issues a background fetch of a URL, adding a User-Agent header when one is configured, and
 * records each requested URL in a shared set so that later calls with onlyOnce set skip it.
 */
package adutils;

import android.content.Context;
import android.text.TextUtils;

import handlers.RequestCallback;

import java.util.HashMap;
import java.util.HashSet;

import network.UrlLoader;

import settings.DebugLogger;

public abstract class UrlPreloader {

    public static final HashSet preloadedUrls = new HashSet();

    /**
     * Synchronized on the class so the membership check and the later add on the shared set happen
     * together.
     */
    public static synchronized void preloadUrl(Context context, String url, boolean onlyOnce) {
        // Empty URLs are always skipped; repeats are skipped only when onlyOnce is true.
        if (onlyOnce && preloadedUrls.contains(url) || TextUtils.isEmpty(url)) {
            return;
        }
        HashMap headers = new HashMap();
        String userAgent = DebugLogger.getInstance().getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }
        UrlLoader.load(context, url, headers, null, false, false, new RequestCallback(19));
        // The URL is recorded right after the load is issued, not on success.
        preloadedUrls.add(url);
    }
}
