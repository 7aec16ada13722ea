/*
 * A process-wide holder of shared cache-related references, plus a factory for
 * MediaCacheRepository.
 */
package app.media.cache

import app.mediation.adapter.ResponseParser

import registry.ServiceRegistry

import ads.sdk.CoroutineBuilders

import mediacache.MediaCacheRepository

import kotlin.coroutines.e_2

import dispatch.CoroutineProvider

import app.util5.DispatcherSet

import tracking.EventTracker

import mediafile.RendererStore

import java.util.concurrent.atomic.AtomicBoolean

object MediaCacheProvider
{
    @JvmField var registry: ServiceRegistry? = null
    @JvmField var responseParser: ResponseParser? = null

    @JvmField val initialized = AtomicBoolean(false)
    
    // Volatile makes a tracker set on one thread visible to reads on others.
    @JvmField @Volatile var tracker: EventTracker? = null

    @JvmStatic
    fun createCache(mediaFileCacheManager: RendererStore): MediaCacheRepository {
        // Each call gets a kind-0 function returning the given store, a fresh scope with its own
        // job on DispatcherSet's dispatcher, and the shared CoroutineProvider.
        return MediaCacheRepository(
            CacheSnapshotFunction(mediaFileCacheManager, kind = 0),
            CoroutineBuilders.createScope(e_2.d(CoroutineBuilders.newJob(), DispatcherSet.instance.dispatcher())),
            CoroutineProvider.instance
        )
    }
}
