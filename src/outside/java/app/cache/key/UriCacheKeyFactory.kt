package app.cache.key

import android.content.res.Configuration
import android.net.Uri
import fetch.FetchContext

public class UriCacheKeyFactory : CacheKeyFactory {
    public override fun getCacheKey(data: Any, context: FetchContext): String {
        // Callers must only pass a Uri; any other data type fails this cast with
        // ClassCastException.
        val uri = data as Uri
        if (uri.getScheme() == "android.resource") {
            // Resource URIs can resolve differently in night mode, so it is part of the key.
            val id = uri.toString()
            val uiMode = context.context.resources.getConfiguration().uiMode
            val uiNightMode = uiMode and Configuration.UI_MODE_NIGHT_MASK
            return id + '-' + uiNightMode
        }
        // Other schemes do not depend on configuration, so the plain URI string is the key.
        return uri.toString()
    }
}
