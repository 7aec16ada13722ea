/*
 * Runs a render block built from params and context, and gives null if timeoutMillis passes first.
 */
package app.imaging

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.p0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.CoroutineContext

class RenderCoroutine(
    private val timeoutMillis: Long,
    private val params: RenderParams,
    private val context: CoroutineContext,
) {
    /**
     * On timeout, withTimeoutOrNull cancels the block, so a timeout and a block that returns null
     * look the same.
     */
    suspend fun render(): Any? =
        withTimeoutOrNull(
            timeoutMillis,
            p0_2(params, context, null, 16, false) as suspend CoroutineScope.() -> Any?
        )
}
