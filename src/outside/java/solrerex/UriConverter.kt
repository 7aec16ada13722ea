/*
 * Converts a fetch input into another form picked by kind: bytes to a ByteBuffer, file Uris to
 * Files, WebAddresses to their url, resource ids and named android.resource Uris to id-based
 * android.resource Uris, anything else parsed as a String Uri. Null means the input is not
 * handled, and a wrongly typed value throws ClassCastException.
 */
package solrerex

import android.content.res.Resources
import android.net.Uri
import fetch.FetchContext
import http.WebAddress
import app.util2.ImageUtils
import java.io.File
import java.nio.ByteBuffer

internal class UriConverter(private val kind: Int) {

    fun convert(value: Any, ctx: FetchContext): Any? {
        when (kind) {
            0 -> return ByteBuffer.wrap(value as ByteArray)
            1 -> {
                val uri = value as Uri
                if (ImageUtils.isAssetUri(uri)) return null
                val scheme = uri.scheme
                if (scheme != null && scheme != "file") return null
                val path = uri.path ?: ""
                // Requires an absolute path with at least one segment, so a bare "/" yields null.
                if (!path.startsWith('/') || uri.pathSegments.firstOrNull() == null) return null
                val uriScheme = uri.scheme
                // Reached only when the scheme is null, so the whole Uri string becomes the File
                // path.
                if (uriScheme != "file") {
                    return File(uri.toString())
                }
                val uriPath = uri.path ?: return null
                return File(uriPath)
            }
            2 -> return (value as WebAddress).url
            3 -> {
                val mipmapResId = (value as Number).toInt()
                val context = ctx.context
                try {
                    val name = context.resources.getResourceEntryName(mipmapResId)
                    if (name == null) return null
                } catch (e: Resources.NotFoundException) {
                    return null
                }
                return Uri.parse("android.resource://" + context.packageName + "/" + mipmapResId)
            }
            4 -> {
                val uri = value as Uri
                if (uri.scheme != "android.resource") return null
                val authority = uri.authority
                if (authority == null || authority.isBlank() || uri.pathSegments.size != 2) return null
                val packageName = uri.authority ?: ""
                val packageContext = ctx.context.packageManager
                val resources = packageContext.getResourcesForApplication(packageName)
                val segments = uri.pathSegments
                val resourceType = segments[0]
                val resourceName = segments[1]
                val id = resources.getIdentifier(resourceName, resourceType, packageName)
                // getIdentifier gives 0 when nothing matches, which error turns into an
                // IllegalStateException.
                if (id == 0) {
                    error("Invalid android.resource URI: $uri")
                }
                return Uri.parse("android.resource://$packageName/$id")
            }
            else -> return Uri.parse(value as String)
        }
    }
}
