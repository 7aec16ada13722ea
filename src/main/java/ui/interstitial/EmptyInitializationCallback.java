/*
 * Initialization callback that ignores the finished result, including any reported errors.
 */
package ui.interstitial;

import com.appodeal.ads.initializing.ApdInitializationCallback;

import java.util.List;

public final class EmptyInitializationCallback implements ApdInitializationCallback {
    @Override
    public final void onInitializationFinished(List errors) {
    }
}
