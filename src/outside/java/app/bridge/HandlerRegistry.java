/*
 * Global registry of PlatformTarget handlers, with a lookup by URL.
 */
package app.bridge;

import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class HandlerRegistry {
    public static final CopyOnWriteArrayList<PlatformTarget> handlers = new CopyOnWriteArrayList<>();

    public static PlatformTarget findHandler(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (PlatformTarget handler : handlers) {
                if (url.startsWith("nativestorage://")) {
                    return handler;
                }
            }
        }
        return null;
    }
}
