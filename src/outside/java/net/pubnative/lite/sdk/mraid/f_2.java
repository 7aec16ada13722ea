/*
 * Carries a target object and a type code, and run casts the target to the class that the code
 * selects, so the code given at construction must match the target's actual type.
 */
package net.pubnative.lite.sdk.mraid;

// Runs one of several deferred MRAID actions, chosen by the action index.
public final class f_2 implements Runnable {

    public final Object c;
    public final int b;

    public f_2(Object target, int type) {
        this.b = type;
        this.c = target;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                MRAIDView.MRAIDWebViewClient.c((MRAIDView.MRAIDWebViewClient) this.c);
                return;
            case 1:
                MRAIDView.MRAIDWebViewClient.a((MRAIDView.MRAIDWebViewClient) this.c);
                return;
            // Every code other than 0 and 1 lands here.
            default:
                MRAIDInterstitial.t0((MRAIDInterstitial) this.c);
                return;
        }
    }
}
