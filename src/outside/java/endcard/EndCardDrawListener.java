/*
 * Draw listener that keeps the MultiCallbackHandler it is given; onDraw has an empty body, so each
 * draw pass does nothing here.
 */
package endcard;

import android.view.ViewTreeObserver;

import app.bidding.MultiCallbackHandler;

public final class EndCardDrawListener implements ViewTreeObserver.OnDrawListener {
    public final MultiCallbackHandler listener;

    public EndCardDrawListener(MultiCallbackHandler multiCallbackHandler) {
        this.listener = multiCallbackHandler;
    }

    @Override
    public final void onDraw() {
    }
}
