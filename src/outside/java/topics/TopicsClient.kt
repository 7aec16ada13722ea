/*
 * Chooses a topics manager by extension version and wraps it in a client whose getTopics returns a
 * ListenableFuture. create tries the branches in order. When the SDK extension version is read, at
 * least 11 picks VersionedTopicsManager with 2, at least 5 picks 4, and exactly 4 picks 3.
 * Otherwise, on API S or S_V2, a legacy extension version of at least 11 or at least 9 loads a
 * manager through TopicsManagerLoader with 1 or 2. If nothing matches, or loading fails, create
 * returns null.
 */
package topics

import android.content.Context
import android.os.Build
import android.util.Log
import ads.sdk.CoroutineBuilders
import com.google.common.util.concurrent.ListenableFuture
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.p0_2
import dispatchers.MainDispatcherHolder
import extensions.LegacyExtensions
import extensions.SdkExtensions
import futures.DebugLogger
import io.bidmachine.z0_2
import loaders.TopicsManagerLoader
import topicsapi.TopicsRequest
import topicsapi.TopicsResponse
import topicsapi.VersionedTopicsManager

class TopicsClient(val topicsManager: z0_2) {
    /**
     * Launches the work as a coroutine in a scope on the main dispatcher, passing this client and
     * the request into p0_2. The resulting deferred value is handed back as a ListenableFuture.
     */
    fun getTopics(request: TopicsRequest): ListenableFuture<TopicsResponse> =
        DebugLogger.toListenableFuture(
            CoroutineBuilders.startAsync(
                CoroutineBuilders.scopeOf(MainDispatcherHolder.dispatcher),
                null,
                p0_2(this, request, null, 7, false),
                3,
            ),
        )

    companion object {
        @JvmStatic
        fun create(context: Context): TopicsClient? {
            var manager: z0_2? = null

            // The first branch that passes wins, so version 12 takes this branch and not the ≥5
            // one. Below TIRAMISU the version counts as 0, so all three of these checks fail.
            if (
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) SdkExtensions.version() else 0) >= 11
            ) {
                manager = VersionedTopicsManager(
                    context,
                    2,
                )
            } else if (
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) SdkExtensions.version() else 0) >= 5
            ) {
                manager = VersionedTopicsManager(
                    context,
                    4,
                )
            } else if (
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) SdkExtensions.version() else 0) == 4
            ) {
                manager = VersionedTopicsManager(
                    context,
                    3,
                )
            } else if (
                (if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S || Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2) {
                    LegacyExtensions.version()
                } else {
                    0
                }) >= 11
            ) {
                manager =
                    try {
                        // If a class cannot be loaded, the error is caught, logged with the legacy
                        // version, and turned into null, so create returns null instead of
                        // throwing.
                        TopicsManagerLoader(context, 1).invoke(context)
                    } catch (error: NoClassDefFoundError) {
                        Log.d(
                            "TopicsManager",
                            "Unable to find adservices code, check manifest for uses-library tag, versionS=" +
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S || Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2) {
                                        LegacyExtensions.version()
                                    } else {
                                        0
                                    },
                        )
                        null
                    } as z0_2?
            } else if (
                (if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S || Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2) {
                    LegacyExtensions.version()
                } else {
                    0
                }) >= 9
            ) {
                manager =
                    try {
                        // Same fallback as above, reached only for legacy versions 9 and 10.
                        TopicsManagerLoader(context, 2).invoke(context)
                    } catch (error: NoClassDefFoundError) {
                        Log.d(
                            "TopicsManager",
                            "Unable to find adservices code, check manifest for uses-library tag, versionS=" +
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S || Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2) {
                                        LegacyExtensions.version()
                                    } else {
                                        0
                                    },
                        )
                        null
                    } as z0_2?
            }
            // Null here means no branch matched or the manager could not be loaded.
            return if (manager != null) {
                TopicsClient(manager)
            } else {
                null
            }
        }
    }
}
