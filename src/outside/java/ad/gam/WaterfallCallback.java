/*
 * Receives the outcome of a waterfall request for one AdBatch and then continues loading, ends the
 * load, or fails the batch with a message.
 */
package ad.gam;

import app.task.CancelCallback;
import app.task.ErrorLogger;
import app.task.ResultCallback;

import core.AdError;
import core.Logger2;

import io.bidmachine.protobuf.Waterfall;

public final class WaterfallCallback implements ResultCallback, CancelCallback {

    public final AdBatch ad;

    public WaterfallCallback(AdBatch ad) {
        this.ad = ad;
    }

    @Override
    public final void onSuccess(Object result) {
        Waterfall.Configuration configuration = (Waterfall.Configuration) result;
        AdBatch ad = this.ad;
        Logger2 log = ad.logger;
        // A null configuration is treated as a failure.
        if (configuration != null) {
            ErrorLogger.log(log, new WaterfallLogMessage(ad, 3));
            ad.applyConfiguration(configuration);

            // Loading stops only when the response asks to break and no restart was requested;
            // clearing requesting then lets startLoading begin a new load.
            if (!ad.restartRequested.get() && configuration.getShouldBreak()) {
                ErrorLogger.log(log, new WaterfallLogMessage(ad, 1));
                ad.current = null;
                ad.requesting.set(false);
            } else {
                // Otherwise the next waterfall is requested, which also honours a pending restart.
                ad.loadWaterfall();
            }
        } else {
            ad.fail("Configuration response is null");
        }
    }

    @Override
    public final void onError(Object result) {
        AdError error = (AdError) result;
        String message;
        if (error != null) {
            message = error.message;
        } else {
            // "Unknown" is used when the error object is null.
            message = "Unknown";
        }
        this.ad.fail(message);
    }

    @Override
    public final void onCanceled() {
        this.ad.fail("Request is canceled");
    }

}
