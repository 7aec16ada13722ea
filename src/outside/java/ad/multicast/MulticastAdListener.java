/*
 * Fans each ad callback out to every listener in a copy-on-write list, in list order, on the
 * calling thread. The list is copied once at construction, so later edits to the caller's
 * ArrayList are not seen. runAfterAll works differently from the other callbacks. It does not pass
 * the Runnable straight through; it wraps it with the listener count and a Handler, and hands that
 * one wrapper to every listener.
 */
package ad.multicast;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.work.m_2;

import app.telemetry.RunnableDispatcher;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.model.AdError2;

import app.util5.UrlHelper;

public abstract class MulticastAdListener implements AdEventCallback {

    /**
     * Raw list that each method casts, so every element must implement AdEventCallback. Otherwise
     * iteration throws ClassCastException partway through, after earlier listeners were already
     * called.
     */
    public final CopyOnWriteArrayList listeners;
    public MulticastAdListener(ArrayList listeners) {
        this.listeners = new CopyOnWriteArrayList<>(listeners);
    }

    @Override
    public final void onViewAttached(View view) {
        for (AdEventCallback l : (CopyOnWriteArrayList<AdEventCallback>) listeners) {
            l.onViewAttached(view);
        }
    }

    @Override
    public final void runAfterAll(Runnable r) {
        // value is not used
        int flags = UrlHelper.flags;
        // Threads without a Looper get a Handler on the main Looper, because a Handler needs one.
        Handler handler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        Runnable callback = null;
        // A null Runnable is forwarded as null to each listener, with no wrapper built.
        if (r != null) {
            callback = new m_2(listeners.size(), new RunnableDispatcher(22, this, handler, r));
        }
        for (AdEventCallback l : (CopyOnWriteArrayList<AdEventCallback>) listeners) {
            l.runAfterAll(callback);
        }
    }

    @Override
    public final void onAdEvent(AdError2 error) {
        for (AdEventCallback l : (CopyOnWriteArrayList<AdEventCallback>) listeners) {
            l.onAdEvent(error);
        }
    }

    @Override
    public final void onViewDetached(View view) {
        for (AdEventCallback l : (CopyOnWriteArrayList<AdEventCallback>) listeners) {
            l.onViewDetached(view);
        }
    }

    @Override
    public final void onClicked() {
        for (AdEventCallback l : (CopyOnWriteArrayList<AdEventCallback>) listeners) {
            l.onClicked();
        }
    }

    @Override
    public final void onShown() {
        for (AdEventCallback l : (CopyOnWriteArrayList<AdEventCallback>) listeners) {
            l.onShown();
        }
    }

    @Override
    public final void onViewAddedToContainer(View view, ViewGroup container) {
        for (AdEventCallback l : (CopyOnWriteArrayList<AdEventCallback>) listeners) {
            l.onViewAddedToContainer(view, container);
        }
    }
}
