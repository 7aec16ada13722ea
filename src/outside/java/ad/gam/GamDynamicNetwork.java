/*
 * Owns one AdBatch per ad format found in the waterfall context and starts waterfall loading for a
 * format on request. Every instance created with the same token shares a single WaterfallStorage
 * held in a static map, so a unit reserved through one instance can be found by another.
 * notifyLoadFailed is the common failure path when a reserved unit cannot be bound: it destroys
 * the unit if one is present and forwards the error to the target.
 */
package ad.gam;

import android.content.Context;

import config.AdsContext;

import core.AdError;
import core.Logger2;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

import listeners.AdFormListener;

import loader.LoaderParams;

import state.Status;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GamDynamicNetwork implements AdCache {

    /**
     * Guards creation of entries in cache so that a token never gets two storages.
     */
    public static final Object cacheLock = new Object();
    public static final HashMap<String, WaterfallStorage> cache = new HashMap<>();

    public final Logger2 logger;

    public final AtomicBoolean initialized;
    public final LoaderParams loaderParams;
    public final WaterfallStorage cacheEntry;
    public final EnumMap<AdsFormat, AdBatch> adsByFormat;

    public GamDynamicNetwork(Context context,
                             AdsContext adsContext,
                             Waterfall.Context waterfallContext,
                             LoaderParams loaderParams) {
        String token = adsContext.token;

        // The first lookup is made without the lock; the lock is taken only on a miss, and the map
        // is checked again inside it before an entry is created.
        WaterfallStorage storage = cache.get(token);
        if (storage == null) {
            Object lock = cacheLock;
            synchronized (lock) {
                WaterfallStorage existing = cache.get(token);
                if (existing == null) {
                    existing = new WaterfallStorage(token);
                    cache.put(token, existing);
                }

                storage = existing;
            }
        }

        logger = new Logger2("GAMDynamicNetwork");
        initialized = new AtomicBoolean(false);
        this.loaderParams = loaderParams;
        cacheEntry = storage;
        adsByFormat = new EnumMap(AdsFormat.class);
        // One event config and one scheduler are shared by every batch this instance builds.
        EventConfigHolder eventConfig = new EventConfigHolder(waterfallContext.getEventConfig());
        DelayedTaskScheduler scheduler = new DelayedTaskScheduler();

        for (Waterfall.Configuration configuration : waterfallContext.getConfigurationsList()) {
            AdsFormat adsFormat = AdsFormat.byRemoteName(configuration.getFormat());
            // Configurations whose remote format name is not recognised are skipped, and a later
            // configuration with the same format replaces the earlier batch.
            if (adsFormat == null) {
                continue;
            }
            adsByFormat.put(
                    adsFormat,
                    new AdBatch(
                            context,
                            adsContext,
                            adsFormat,
                            configuration,
                            loaderParams,
                            this,
                            cacheEntry,
                            eventConfig,
                            scheduler
                    )
            );
        }

    }

    public static void notifyLoadFailed(ListenerWrapper wrapper, CachedUnit ad, AdError error) {
        if (ad != null) {
            // A unit whose state is nonzero and whose Status ordinal is 4 or more is destroyed
            // with true; every other unit is destroyed with false.
            if (ad.state != 0 && Status.ordinal(ad.state) >= 4) {
                ad.destroy(true);
            } else {
                ad.destroy(false);
            }
        }

        // The wrapped target must implement AdFormListener, or this cast throws.
        AdFormListener formListener = (AdFormListener) wrapper.listener;
        formListener.onLoadFailed(error);
    }

    public final boolean startLoading(AdsFormat format, boolean forcePriority) {
        AdBatch ad = adsByFormat.get(format);
        // Returns false only when no configuration produced a batch for this format.
        if (ad == null) {
            return false;
        }
        AtomicBoolean started = ad.started;

        AtomicBoolean requesting = ad.requesting;
        // Only the caller that flips requesting from false to true starts a load; repeated or
        // concurrent calls return true without starting another.
        if (!requesting.compareAndSet(false, true)) {
            // A priority call made while requesting is set but started is still false asks for a
            // restart instead of a new load.
            if (forcePriority && !started.get()) {
                ad.restartRequested.set(true);
            }
            return true;
        }

        started.set(true);
        // A fresh load begins with zero retries.
        ad.retryCount.set(0);
        ad.loadWaterfall();
        return true;
    }

}
