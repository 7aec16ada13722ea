/*
 * Adapts an AdProcessCallback to the ProcessListener interface: each notify method casts the
 * inherited target to AdProcessCallback and forwards to the matching process method for load
 * success, finish or close.
 */
package io.bidmachine;

import listeners.AdFormListener;
import unified.ProcessListener;

public final class AdProcessCallbackTask extends AdFormListener implements ProcessListener {

    public AdProcessCallbackTask(AdProcessCallback callback) {
        super(callback);
    }

    public final void notifyProcessLoadSuccess() {
        ((AdProcessCallback) target).processLoadSuccess();
    }

    public final void notifyProcessFinished() {
        ((AdProcessCallback) target).processFinished();
    }

    public final void notifyProcessClosed() {
        ((AdProcessCallback) target).processClosed();
    }
}
