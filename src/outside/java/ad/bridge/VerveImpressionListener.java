/*
 * Forwards an impression on the owner's view to the owner's impression tracker.
 */
package ad.bridge;

import android.view.View;

import impressions.ImpressionListener;

import trackers.ImpressionTracker;

public final class VerveImpressionListener implements ImpressionListener {
    public final TargetNone owner;

    public VerveImpressionListener(TargetNone owner) {
        this.owner = owner;
    }

    @Override
    public final void onImpression(View view) {
        // The tracker is read at call time, and when none is set the impression is dropped.
        ImpressionTracker tracker = owner.impressionTracker;
        if (tracker != null) {
            tracker.trackImpression();
        }
    }
}
