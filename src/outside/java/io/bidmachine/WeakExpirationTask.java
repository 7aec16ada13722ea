/*
 * An ExpirationTask that holds its listener only weakly, so listenerRef.get() returns null once
 * the listener has been collected.
 */
package io.bidmachine;

import tasks.ExpirationTask;

import java.lang.ref.WeakReference;

public final class WeakExpirationTask extends ExpirationTask {

    public final WeakReference<ExpirationHandler.Listener> listenerRef;

    public WeakExpirationTask(ExpirationHandler.Listener listener) {
        listenerRef = new WeakReference<>(listener);
    }
}
