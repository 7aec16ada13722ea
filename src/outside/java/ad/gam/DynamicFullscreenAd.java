/*
 * Binds a fullscreen placement to an ad unit that the owning network has already loaded and
 * reserved, then shows, pauses and releases it. bind looks the unit up in the network's shared
 * storage. It expects an interstitial unit for format type 0 and a rewarded unit for any other
 * type, and attaches a new listener wrapper to it. On a miss or a type mismatch, bind reports a
 * load failure instead. show uses the ad and wrapper that bind stored and fails unless bind
 * succeeded; release destroys the ad and clears both fields.
 */
package ad.gam;

import android.app.Activity;

import adapter.AdCallbacks;
import adapter.AdTarget;
import adapter.BaseFullscreenAd;
import adapter.FullscreenTarget;
import adapter.RequestTarget;

import app.task.ErrorLogger;
import app.task.TaskExecutor;

import core.AdError;

import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.RendererConfiguration;
import io.bidmachine.j1_2;

import listeners.AdFormListener;

import messages.UnitMessage;

import state.Status;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class DynamicFullscreenAd extends BaseFullscreenAd {

    /**
     * Only the constructor sets this field, and it takes a GamDynamicNetwork, so bind's cast back
     * to reach the storage and logger always succeeds.
     */
    public final AdCache factory;
    /**
     * 0 selects interstitial handling; any other value selects rewarded handling.
     */
    public final int adFormatType;
    /**
     * Set only by bind when the reserved unit has the expected subtype; it is null before bind and
     * after release.
     */
    public FullscreenAd loadedAd;

    /**
     * Strong reference to the wrapper: the cached unit holds it only weakly, so this field keeps
     * it alive until release.
     */
    public FullscreenListenerWrapper listener;

    public DynamicFullscreenAd(GamDynamicNetwork factory, int adFormatType) {
        this.adFormatType = adFormatType;
        this.factory = factory;
    }

    @Override
    public final Map getExtras() {
        // Null until bind succeeds and again after release.
        return loadedAd != null ? loadedAd.extras : null;
    }

    @Override
    public final void bind(ContextProvider contextProvider, AdTarget target,
                           RequestTarget requestTarget, AdCallbacks adCallbacks,
                           NetworkAdUnit networkAdUnit) {
        switch (this.adFormatType) {
            case 0: {
                FullscreenTarget fullscreenTarget = (FullscreenTarget) target;
                FullscreenListenerWrapper wrapper = new FullscreenListenerWrapper(fullscreenTarget, this);
                this.listener = wrapper;
                GamDynamicNetwork network = (GamDynamicNetwork) this.factory;
                // The storage is shared by every network built with the same token, so this lookup
                // can find units reserved through any of them.
                CachedUnit ad = network.cacheEntry.find(networkAdUnit);
                if (ad == null) {
                    ErrorLogger.log(network.logger, new UnitMessage(networkAdUnit, 4));
                    // No unit was found, so nothing is destroyed and only the target's
                    // onLoadFailed is called.
                    GamDynamicNetwork.notifyLoadFailed(
                            wrapper,
                            null,
                            AdError.of("Can't find reserved InternalAd by NetworkAdUnit")
                    );
                } else if (ad instanceof InterstitialAd2) {
                    // The weak reference lets the cached unit call back into the wrapper without
                    // keeping it alive on its own.
                    ad.listenerRef = new WeakReference<>(wrapper);
                    this.loadedAd = (InterstitialAd2) ad;
                    ((j1_2) fullscreenTarget).P();
                } else {
                    // notifyLoadFailed destroys a unit of the wrong subtype before it reports the
                    // failure.
                    GamDynamicNetwork.notifyLoadFailed(
                            wrapper,
                            ad,
                            AdError.of("InternalAd object has an incompatible ad type")
                    );
                }
                break;
            }
            // Same flow as case 0, except that it requires a RewardedAd2 and logs message code 6
            // on a miss.
            default: {
                FullscreenTarget fullscreenTarget = (FullscreenTarget) target;
                FullscreenListenerWrapper wrapper = new FullscreenListenerWrapper(fullscreenTarget, this);
                this.listener = wrapper;
                GamDynamicNetwork network = (GamDynamicNetwork) this.factory;
                CachedUnit ad = network.cacheEntry.find(networkAdUnit);
                if (ad == null) {
                    ErrorLogger.log(network.logger, new UnitMessage(networkAdUnit, 6));
                    GamDynamicNetwork.notifyLoadFailed(
                            wrapper,
                            null,
                            AdError.of("Can't find reserved InternalAd by NetworkAdUnit")
                    );
                } else if (ad instanceof RewardedAd2) {
                    ad.listenerRef = new WeakReference<>(wrapper);
                    this.loadedAd = (RewardedAd2) ad;
                    ((j1_2) fullscreenTarget).P();
                } else {
                    GamDynamicNetwork.notifyLoadFailed(
                            wrapper,
                            ad,
                            AdError.of("InternalAd object has an incompatible ad type")
                    );
                }
                break;
            }
        }
    }

    @Override
    public final void release() {
        switch (this.adFormatType) {
            case 0:
                this.listener = null;
                if (this.loadedAd != null) {
                    int state = this.loadedAd.state;
                    // The destroy flag is true only when the state is nonzero and its Status
                    // ordinal is at least 4, the same rule notifyLoadFailed uses.
                    this.loadedAd.destroy(state != 0 && Status.ordinal(state) >= 4);
                    // Clearing the field makes a second release do nothing, and later show calls
                    // fail with "Fullscreen object is null".
                    this.loadedAd = null;
                }
                break;
            default:
                this.listener = null;
                if (this.loadedAd != null) {
                    int state = this.loadedAd.state;
                    this.loadedAd.destroy(state != 0 && Status.ordinal(state) >= 4);
                    this.loadedAd = null;
                }
                break;
        }
    }

    @Override
    public final void pause() {
        // Does nothing before bind or after release.
        if (loadedAd != null) {
            loadedAd.pause();
        }
    }

    @Override
    public final void show(ContextProvider contextProvider,
                           FullscreenTarget listener,
                           RendererConfiguration rendererConfiguration) {
        // The checks run in order and the first failure goes to the listener passed here; an
        // expired unit (state 6), for example, is reported as expired rather than as not loaded.
        Activity activity = contextProvider.getActivity();
        if (activity == null) {
            ((AdFormListener) listener).onShowFailed(AdError.of("Activity is null"));
            return;
        }

        if (loadedAd == null) {
            ((AdFormListener) listener).onShowFailed(AdError.of("Fullscreen object is null"));
            return;
        }
        if (loadedAd.state == 6) {
            ((AdFormListener) listener).onShowFailed(AdError.of("Fullscreen object is expired"));
            return;
        }
        // Only state 3 is accepted for showing.
        if (loadedAd.state != 3) {
            ((AdFormListener) listener).onShowFailed(AdError.of("Fullscreen object not loaded"));
            return;
        }

        // Both formats use the wrapper that bind stored, so callbacks during the show go to the
        // bind target, not to the listener passed to show.
        FullscreenListenerWrapper wrapper;
        switch (this.adFormatType) {
            case 0:
                wrapper = this.listener;
                break;
            default:
                wrapper = this.listener;
        }

        if (wrapper != null) {
            // Copied to a local so the task still shows this unit even if release clears loadedAd
            // before the task runs.
            FullscreenAd ad = loadedAd;
            TaskExecutor.execute(() -> ad.show(activity, wrapper));
        } else {
            ((AdFormListener) listener).onShowFailed(AdError.of("Fullscreen listener is null"));
        }
    }
}
