/*
 * Lazily builds one shared renderer store per process using double-checked locking. A volatile
 * read returns an existing instance; otherwise the lock is taken, the field is rechecked, and a
 * store is built over a temp directory under the cache dir and a cache directory under the
 * no-backup files dir.
 */
package ads.support

import android.content.Context
import app.download.MraidController
import app.util5.DispatcherSet
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import network.HttpClient
import renderer.RendererStore
import util.LazyFactory

internal object RendererCache {

    private val codecHolder = LazyFactory.of(ValueCodecFactory)

    @Volatile
    private var renderer: RendererStore? = null
    private val initialized = AtomicBoolean(false)
    private val lock = Any()

    fun getRenderer(context: Context): RendererStore {
        // This is the fast path without locking; because the field is volatile, a store published
        // by another thread is seen fully built.
        renderer?.let { return it }
        
        synchronized(lock) {
            // Rechecked inside the lock, so that two threads racing past the first check build
            // only one store.
            renderer?.let { return it }
            
            // One HTTP client is shared by the resource store and the renderer store.
            val httpClient = HttpClient()
            val resourceStore = MraidController(
                context = context,
                cacheDir = File(context.cacheDir, "bm/renderer/temp"),
                fileStore = DispatcherSet,
                httpClient = httpClient
            )
            
            val rendererInstance = RendererStore(
                storeDir = File(context.noBackupFilesDir, "bm/renderer/cache"),
                fileStore = resourceStore,
                codecHolder = codecHolder.value,
                filesStore = DispatcherSet,
                httpGatewayClient = httpClient
            )
            
            renderer = rendererInstance
            return rendererInstance
        }
    }
}
