/*
 * Starts a text layout on a background executor during composition when an executor is provided
 * and the text length and device qualify; shouldUseBackground decides this and caches its
 * core-count check in cachedCoreCheck.
 */
package compose.text.inline

import analytics.DefaultProviderFactory
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import font.Density
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import platform.CompositionLocals
import runtime.LocalContext
import text.AnnotatedRange
import text.AnnotatedText
import text.TextLayoutOptions
import unit.ReduceState
import unit.Renderer

val executorLocal: LocalContext<Executor?> = LocalContext<Executor?>(DefaultProviderFactory(8))

/**
 * Null until the first eligible call, then holds whether the device reported at least four
 * processors, so the count is read only once.
 */
var cachedCoreCheck: Boolean? = null

@Composable
fun layoutOnBackground(
    text: AnnotatedText,
    options: TextLayoutOptions,
    density: Density,
    list: List<AnnotatedRange>
) {
    val executor = executorLocal.current
    if (executor != null && shouldUseBackground(text.text.length)) {
        val reduceState = CompositionLocals.localReduceState.current as ReduceState
        val renderer = CompositionLocals.localRenderer.current as Renderer
        // Remembered on all six inputs, so a new Runnable is built only when one of them changes;
        // it is still submitted on every recomposition.
        val runnable = remember(options, reduceState, list, text, renderer, density) {
            Runnable {
                TextLayout.create(text, options, reduceState, list, renderer, density)
            }
        }
        try {
            executor.execute(runnable)
        } catch (e: RejectedExecutionException) {
            // The executor refused the work; the background layout is skipped
        }
    }
}

fun shouldUseBackground(length: Int): Boolean {
    // Needs API 28 or higher and a length from 8 to 999 characters: lengths 7 and 1000 both return
    // false without touching the cache.
    if (Build.VERSION.SDK_INT >= 28 && length >= 8 && length < 1000) {
        val cached = cachedCoreCheck
        if (cached == null) {
            cachedCoreCheck = Runtime.getRuntime().availableProcessors() >= 4
        }
        if (cachedCoreCheck == true) return true
    }
    return false
}
