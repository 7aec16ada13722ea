/*
 * Runnable that resumes the g member of a rewarded activity for kind 0 and pauses it for any other
 * kind. Before either call it runs ResponseParser.getInstance() while holding the activity's
 * monitor.
 */
package app.backnav;

import com.verve.ng.sdk.rewarded.activity.NextGenRewardedActivity;
import com.verve.ng.sdk.rewarded.activity.VastRewardedActivity;

import parsing.ResponseParser;

public final class AdResumeTask implements Runnable {
    public final int kind;
    public final VastRewardedActivity activity;

    public AdResumeTask(VastRewardedActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    private void resumeAd() {
        NextGenRewardedActivity rewardedActivity = activity;
        int i = VastRewardedActivity.i;
        // The lock is released before g is resumed, so resume() itself runs outside the activity's
        // monitor.
        synchronized (rewardedActivity) {
            ResponseParser.getInstance();
        }
        rewardedActivity.g.resume();
    }

    @Override
    public final void run() {
        if (kind == 0) {
            resumeAd();
            return;
        }
        // Any nonzero kind, not just 1, takes this pause path.
        NextGenRewardedActivity rewardedActivity = activity;
        int i = VastRewardedActivity.i;
        synchronized (rewardedActivity) {
            ResponseParser.getInstance();
        }
        rewardedActivity.g.pause();
    }
}
