/*
 * This is the same two-argument callback adapter, covering the remaining kinds: the kind decides
 * how target, p1 and p2 are cast and what is done with them. Kinds 0, 8 and 12 copy header names
 * and values into the target, and kinds 1 and 2 log retry attempts. Kind 7 computes a retry delay,
 * and kinds 3 to 5 update the target from file, size or button arguments. Kinds 6, 13 and 14
 * forward to a static helper. Kinds 10, 11 and the fallback call a render method. An argument of
 * the wrong type for the chosen kind fails with ClassCastException.
 */
package app.dispatch4

// The branches of this merged class that reach ad/SDK or library internals; the app's purchase
// branch (kind 9) is built from the same path under src/main/java.

import android.content.res.Resources
import app.ads.adapter.AdFormListener
import app.download.AdRenderContext
import app.media.LegacyMediaDownloader
import com.inmobi.media.Wa
import com.inmobi.media.X5
import com.moloco.sdk.internal.MolocoLogger
import com.startapp.sdk.internal.z6_2
import geometry.PackedSize
import java.io.File
import modifier.Modifier2
import network.GamAdLoader
import network.HomeRoutesState
import request.OutgoingRequest
import retry.ModifyRequestContext
import retry.RetryDelayContext
import runtime.ChangedFlags
import runtime.ComposeContext
import screens.ScreenContent
import ui.LayoutContent
import visibility.VisibilityHolder
import visibility.VisibilityListener
import widgets.RestartableContent

class ErrorHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Function2<Any?, Any?, Any?> {

    // The first argument is not used.
    constructor(ignored: Int, kind: Int, target: Any?) : this(target, kind)

    /**
     * Returns Unit for the side-effect kinds, and a value for kinds 6, 7, 13 and 14.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val d = target as com.moloco.sdk.internal.i_2
                val key = p1 as String
                val values = p2 as List<String>
                val headers = HomeRoutesState.names
                // Content-Length and Content-Type are dropped whatever their values, so the target
                // never receives them.
                if ("Content-Length" == key) {
                    return Unit
                }
                if ("Content-Type" == key) {
                    return Unit
                }
                // Keys listed in MediaConfig.separateValueKeys are sent once per value. Every
                // other key gets a single call with its values joined: ["a","b"] becomes "a,b", or
                // "a; b" for Cookie.
                if (MediaConfig.separateValueKeys.contains(key)) {
                    values.forEach { d.invoke(key, it) }
                } else {
                    val separator = if ("Cookie" == key) "; " else ","
                    d.invoke(key, values.joinToString(separator))
                }
                return Unit
            }
            1 -> {
                val d = target as AdRenderContext
                val response = p1 as ModifyRequestContext
                val request = p2 as OutgoingRequest
                // This only logs, taking the retry count and URL from the retry context, for
                // example "Retry attempt #2 for" followed by the URL.
                MolocoLogger.info(
                    "ChunkedMediaDownloader",
                    "Retry attempt #${response.retryCount} for ${response.request.url}"
                )
                return Unit
            }
            2 -> {
                val d = target as LegacyMediaDownloader
                val response = p1 as ModifyRequestContext
                val request = p2 as OutgoingRequest
                MolocoLogger.info(
                    "LegacyMediaDownloader",
                    "Retry attempt #${response.retryCount} for ${response.request.url}"
                )
                return Unit
            }
            3 -> {
                val d = target as VisibilityHolder
                val file = p1 as File
                val downloadingStreamOwner = p2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.f_2
                // The target must also implement VisibilityListener or the cast below fails. The
                // stream pairs the downloaded file with its owner.
                val stream = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.e_2(
                    file,
                    downloadingStreamOwner
                )
                (d as VisibilityListener).update(stream)
                return Unit
            }
            4 -> {
                val d = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.g_2
                val container = p1 as PackedSize
                val frame = p2 as PackedSize
                val packed = container.packed
                // Converts the packed pixel size to density-independent units by dividing by the
                // system display density, e.g. 300 px at density 2.0 gives 150.
                val widthDp = PackedSize.width(packed).toInt() / Resources.getSystem().displayMetrics.density
                val heightDp = PackedSize.height(packed).toInt() / Resources.getSystem().displayMetrics.density
                val position = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2(
                    widthDp,
                    heightDp
                )
                d.j = position
                return Unit
            }
            5 -> {
                val d = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.f_2
                val button = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                val buttonType = p2 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.c_2
                val d2 = d.y
                d2.j.a(button)
                val listeners = d2.j
                listeners.a.remove(buttonType)
                return Unit
            }
            6 -> {
                val d = target as z6_2
                val request = p1 as List<*>
                val downloader = p2 as Map<*, *>
                // Returns the static helper's result instead of Unit, as kinds 13 and 14 also do.
                return z6_2.a(d, request, downloader)
            }
            7 -> {
                val d = target
                val handler = p1 as RetryDelayContext
                val windowSize = p2 as Int
                val response = handler.response
                // This is the minimum delay in milliseconds taken from the headers. It stays 0
                // with no response, no headers, no Retry-After header, or a value that is not a
                // whole number of seconds.
                var e = 0L
                if (response != null) {
                    val headers = response.headers
                    if (headers != null) {
                        val headers1 = HomeRoutesState.names
                        val retryAfter = headers.get("Retry-After")
                        if (retryAfter != null) {
                            val seconds = retryAfter.toLongOrNull()
                            if (seconds != null) {
                                // For example, Retry-After "5" gives 5000 ms.
                                e = seconds * 1000L
                            }
                        }
                    }
                }
                // The target must itself be a two-argument function returning a Number. Its delay
                // is raised to the Retry-After value: 2000 from the target and 5000 from the
                // header yields 5000, while a larger target delay wins.
                val result = Math.max((d as Function2<Any?, Any?, Number>).invoke(
                    handler,
                    windowSize
                ).toLong(), e)
                return result
            }
            8 -> {
                val d = target as GamAdLoader
                val key = p1 as String
                val values = p2 as List<String>
                // Appends every value under the same key on the loader's headers.
                d.headers.addAll(key, values)
                return Unit
            }
            10 -> {
                val d = target as RestartableContent
                val composeContext = p1 as ComposeContext
                p2 as Int
                // The cast of p2 only checks its type. Render receives ChangedFlags.update(1) and
                // the compose context.
                d.render(ChangedFlags.update(1), composeContext)
                return Unit
            }
            11 -> {
                val d = target as Modifier2
                val composeContext = p1 as ComposeContext
                p2 as Int
                ScreenContent.render(d, composeContext, ChangedFlags.update(1))
                return Unit
            }
            12 -> {
                val d = target as AdFormListener
                val name = p1 as String
                val values = p2 as List<String>
                d.addAll(name, values)
                return Unit
            }
            13 -> {
                val d = target as Wa
                val eventType = p1 as String
                val data = p2 as Map<*, *>
                return Wa.a(d, eventType, data)
            }
            14 -> {
                val d = target as X5
                val eventType = p1 as String
                val data = p2 as Map<*, *>
                return X5.a(d, eventType, data)
            }
            else -> {
                // Any kind not matched above lands here, so the target must then be a
                // LayoutContent.
                val d = target as LayoutContent
                val composeContext = p1 as ComposeContext
                p2 as Int
                d.render(ChangedFlags.update(1), composeContext)
                return Unit
            }
        }
    }
}
