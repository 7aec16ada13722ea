/*
 * Declares the ad callbacks for view attach, detach and container insertion, errors, clicks and
 * shows, plus a Runnable hook; every implementation must be Serializable.
 */
package ad.multicast;

import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

import ad.model.AdError2;

public interface AdEventCallback extends Serializable {

    void onViewAttached(View view);
    void runAfterAll(Runnable runnable);
    void onAdEvent(AdError2 error);
    void onViewDetached(View view);
    void onClicked();
    void onShown();
    void onViewAddedToContainer(View view, ViewGroup container);
}
