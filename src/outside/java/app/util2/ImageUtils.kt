/*
 * Groups stateless image helpers: the bitmap configs allowed on the running API level, closing a
 * stream while swallowing checked errors, MIME lookup from a URL, spotting bundled asset URIs, and
 * turning a size mode into pixels.
 */
package app.util2

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import app.screensize.FixedSize
import app.screensize.SizeMode
import app.util.AppUtils
import compat.BitmapConfigCompat
import values.StringValues
import java.io.Closeable
import kotlin.NoWhenBranchMatchedException

object ImageUtils {
    val supportedConfigs: Array<Bitmap.Config> =
        if (Build.VERSION.SDK_INT >= 26) arrayOf(Bitmap.Config.ARGB_8888, BitmapConfigCompat.extraConfig()) else arrayOf(Bitmap.Config.ARGB_8888)
    val defaultConfig: Bitmap.Config =
        if (Build.VERSION.SDK_INT >= 26) BitmapConfigCompat.preferredConfig() else Bitmap.Config.ARGB_8888
    /**
     * ArrayList(20) only reserves capacity, so the array passed to StringValues is empty.
     */
    val stringList: StringValues = StringValues(ArrayList<String>(20).toTypedArray())

    /**
     * Exceptions from close that are not RuntimeException, such as IOException, are swallowed;
     * RuntimeException and its subclasses are rethrown unchanged.
     */
    fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch (rethrown: RuntimeException) {
            throw rethrown
        } catch (ignored: Exception) {
        }
    }

    fun getMimeType(mimeTypeMap: MimeTypeMap, url: String?): String? {
        if (url == null || url.isBlank()) return null
        // Drops fragment and query, then takes the extension of the last path segment.
        val path = url.substringBefore('#').substringBefore('?')
        return path.substringAfterLast('/', path)
            .substringAfterLast('.', "")
            .let { mimeTypeMap.getMimeTypeFromExtension(it) }
    }

    fun isAssetUri(uri: Uri): Boolean =
        uri.scheme == "file" && uri.pathSegments.firstOrNull() == "android_asset"

    fun resolveSize(appUtils: AppUtils, size: SizeMode): Int =
        when (appUtils) {
            is FixedSize -> appUtils.px
            // Without a fixed size, the mode picks the smallest or largest bound.
            else -> when (size.ordinal) {
                0 -> Int.MIN_VALUE
                1 -> Int.MAX_VALUE
                else -> throw NoWhenBranchMatchedException()
            }
        }
}
