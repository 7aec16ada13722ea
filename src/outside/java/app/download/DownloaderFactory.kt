/*
 * Lazily supplies the download role's values for MraidController. Kind 0 calls the stored
 * constructor reference with the controller's context, temp directory and logger to make a
 * DownloadManager. Any other kind makes a supervised coroutine scope on the IO dispatcher.
 */
package app.download

import android.content.Context
import diagnostics.SdkLogger
import java.io.File
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import util.DispatcherProvider

private typealias DownloadManagerSupplier = Function3<Context, File, SdkLogger, DownloadManager>

// kind 0 builds the download manager, any other kind the scope for download jobs.
class DownloaderFactory(
    private val owner: MraidController,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        // These casts only hold for a controller built by its download constructor.
        0 -> (owner.factoryOrHandlerOrLogger as DownloadManagerSupplier)
            .invoke(
                owner.contextOrFlag as Context,
                owner.targetOrListener as File,
                owner.loggerOrBridgeOrAttachedFlag as SdkLogger
            )

        else -> CoroutineScope(
            SupervisorJob() + (owner.dispatchersOrScopeOrListener as DispatcherProvider).io()
        )
    }
}
