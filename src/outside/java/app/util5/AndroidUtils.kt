/*
 * Android helpers that check byte signatures, recycle bitmaps and call methods reflectively up the
 * superclass chain. openUrl launches URLs and uses setPlayStoreComponent to prefer the Play Store
 * activity, retrying once with a percent-decoded URL. The SharedPreferences readers turn a missing
 * key or a failed read into null or a default. The writers delete the key when the value is null;
 * putStringOrRemove reuses removeKey for that case.
 */
package app.util5

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.util.DisplayMetrics
import androidx.core.content.edit
import java.lang.reflect.InvocationTargetException
import java.net.URLDecoder
import kotlin.text.y_2
import math.MathUtils

internal inline fun lerp(a: Float, b: Float, t: Float): Float =
    MathUtils.mix(b, a, t, a)

fun recycleBitmap(bmp: Bitmap) {
    try {
        // Any exception from recycle is swallowed, so callers never fail here.
        bmp.recycle()
    } catch (e: Throwable) {
    }
}

/**
 * Compares the first magic.size bytes as unsigned values, so byte -119 (0xFF mask gives 137)
 * matches a magic entry of 0x89; an empty magic list always matches.
 */
internal fun matchesMagic(bytes: ByteArray, vararg magic: Int): Boolean {
    if (bytes.size < magic.size) return false
    for (i in magic.indices) {
        if ((bytes[i].toInt() and 0xFF) != magic[i]) return false
    }
    return true
}

internal fun matchesMagicAtOffset8(bytes: ByteArray, vararg magic: Int): Boolean {
    // The signature starts at index 8, so four magic values need at least 12 bytes; shorter input
    // returns false without indexing.
    if (bytes.size < 8 + magic.size) return false
    for (i in magic.indices) {
        if ((bytes[8 + i].toInt() and 0xFF) != magic[i]) return false
    }
    return true
}

internal inline fun getDisplayMetrics2(context: Context): DisplayMetrics = context.resources.displayMetrics

// Targets the Play Store if it can handle the intent, otherwise the first matching activity.
internal fun setPlayStoreComponent(context: Context, intent: Intent): Boolean {
    val resolve = context.packageManager.queryIntentActivities(intent, 0)
    // When nothing can handle the intent it is left untouched and false tells the caller to try
    // something else.
    if (resolve.isEmpty()) return false

    val playStore = "com.android.vending"
    // A Play Store entry wins; otherwise the first resolved activity is used.
    val preferred = resolve.firstOrNull { it.activityInfo.packageName == playStore }
        ?.let { ComponentName(it.activityInfo.packageName, it.activityInfo.name) }
        ?: ComponentName(resolve[0].activityInfo.packageName, resolve[0].activityInfo.name)

    // Setting the component makes the intent explicit, so it goes straight to that activity.
    intent.component = preferred
    return true
}

internal fun invokePackageMethod(
    manager: PackageManager,
    methodName: String,
    parameterTypes: Array<Class<*>>,
    parameterObjects: Array<Any?>,
): Any? = invokeMethodWithSuperclassFallback(manager.javaClass, methodName, manager, parameterTypes, parameterObjects)

// Walks up the class hierarchy until a class declares the method.
internal fun invokeMethodWithSuperclassFallback(
    cls: Class<*>,
    methodName: String,
    target: Any?,
    parameterTypes: Array<Class<*>>,
    parameterObjects: Array<Any?>,
): Any? =
    try {
        // Any Throwable, including one thrown by the invoked method itself, moves the search to
        // the superclass; past the top of the hierarchy the result is null.
        invokeDeclaredMethod(cls, methodName, target, parameterTypes, parameterObjects)
    } catch (e: Throwable) {
        cls.superclass?.let { invokeMethodWithSuperclassFallback(it, methodName, target, parameterTypes, parameterObjects) }
    }

@Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
internal fun invokeDeclaredMethod(
    cls: Class<*>,
    methodName: String,
    target: Any?,
    parameterTypes: Array<Class<*>>,
    parameterObjects: Array<Any?>,
): Any? {
    // getDeclaredMethod sees only methods declared on cls itself, which is why the caller climbs
    // superclasses.
    val m = cls.getDeclaredMethod(methodName, *parameterTypes)
    // Makes non-public methods callable.
    m.isAccessible = true
    return m.invoke(target, *parameterObjects)
}

internal fun openUrl(context: Context, url: String?): Boolean {
    if (url.isNullOrEmpty()) return false
    // A failure in parsing, decoding or startActivity is caught and turned into false.
    return runCatching {
        val uri = Uri.parse(url)
        var intent = Intent(Intent.ACTION_VIEW, uri).apply {
            // NEW_TASK lets the activity start from a context that is not an Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        if (!setPlayStoreComponent(context, intent)) {
            // The retry uses the percent-decoded URL, so "a%3Ab" becomes "a:b".
            val decoded = URLDecoder.decode(url, Charsets.UTF_8.name())
            val uri2 = Uri.parse(decoded)
            intent = Intent(Intent.ACTION_VIEW, uri2).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            setPlayStoreComponent(context, intent)
        }
        // The activity is started even if the retry resolved nothing; if it cannot start, the
        // exception makes the result false.
        context.startActivity(intent)
    }.isSuccess
}

internal fun getStringOrNull(
    prefs: SharedPreferences,
    key: String,
): String? {
    return try {
        // Checking contains first keeps a missing key distinct from one stored with another type;
        // a type mismatch throws, and that also yields null.
        if (!prefs.contains(key)) {
            null
        } else {
            prefs.getString(key, null)
        }
    } catch (e: Throwable) {
        null
    }
}

internal fun getIntOrDefault(
    prefs: SharedPreferences,
    key: String,
    default: Int,
): Int {
    return try {
        // Missing keys and values stored with a non-int type both yield default.
        if (!prefs.contains(key)) {
            default
        } else {
            prefs.getInt(key, default)
        }
    } catch (e: Throwable) {
        default
    }
}

internal fun getLongOrDefault(
    prefs: SharedPreferences,
    key: String,
    default: Long,
): Long {
    return try {
        // Same rule as the int reader, for longs.
        if (!prefs.contains(key)) {
            default
        } else {
            prefs.getLong(key, default)
        }
    } catch (e: Throwable) {
        default
    }
}

internal fun parseUriOrNull(raw: String): Uri? {
    return try {
        val parsed = Uri.parse(raw)
        // The raw parse is kept when it has a scheme or when y_2.t on raw with "/" is true.
        if (!parsed.scheme.isNullOrEmpty() || y_2.t(raw, "/", false)) {
            parsed
        } else {
            val normalized = try {
                // Otherwise a normalized form is tried; a failure there falls back to the raw
                // parse instead of returning null.
                Uri.parse(UrlHelper.normalize(raw))
            } catch (e: Throwable) {
                null
            }

            if (normalized == null) {
                parsed
            } else if (!normalized.scheme.isNullOrEmpty() || y_2.t(normalized.toString(), "/", false)) {
                normalized
            } else {
                parsed
            }
        }
    } catch (e: Throwable) {
        // null only when the outer parse itself throws.
        null
    }
}

internal fun putLongOrRemove(editor: SharedPreferences.Editor, key: String, value: Long?) {
    // Only stages the change: the caller must apply or commit the editor.
    if (value == null) {
        editor.remove(key)
    } else {
        editor.putLong(key, value)
    }
}

internal inline fun removeKey(
    prefs: SharedPreferences,
    key: String,
) {
    // apply writes asynchronously, so the removal is visible in memory right away but is not yet
    // on disk.
    prefs.edit().remove(key).apply()
}

internal inline fun putLong(
    prefs: SharedPreferences,
    key: String,
    value: Long?,
) {
    prefs.edit {
        // value must not be null: the !! throws before anything is written.
        putLong(key, value!!)
    }
}

internal inline fun putStringOrRemove(
    prefs: SharedPreferences,
    key: String,
    value: String?,
) {
    // A null value removes the key, so getStringOrNull reads null back either way.
    if (value == null) {
        removeKey(prefs, key)
    } else {
        prefs.edit {
            putString(key, value)
        }
    }
}
