/*
 * Relays video player callbacks to one of three ad hosts, with kind choosing which: 0 for a
 * TargetNone, 1 for a RewardedVideoHost and any other value for an InterstitialVideoHost. Each
 * callback switches on kind and casts target to match, so the kind and owner given to the
 * constructor must agree or the cast throws ClassCastException. The handler keeps no state of its
 * own. It reads and sets flags on the host, such as loaded, prepared, paused and completed, so a
 * repeated onReleased call takes effect only once.
 */
package ad.bridge;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.util6.SdkUtils;

import com.verve.ng.sdk.interstitial.activity.NextGenInterstitialActivity;
import com.verve.ng.sdk.rewarded.activity.NextGenRewardedActivity;
import com.verve.ng.sdk.views.g_2;

import rewarded.RewardedVideoHost;
import rewarded.VideoHostBase;

import interstitial.InterstitialVideoBase;
import interstitial.InterstitialVideoHost;

import views.AdViewFactory;

import video.TargetCollector;

import events.AdEventListener;

public final class VerveVideoEventHandler extends SdkUtils {
    /**
     * Selects the host branch in every callback, and every value other than 0 and 1 is treated as
     * interstitial.
     */
    public final int kind;
    /**
     * Typed as g_2 and cast to the host type for kind inside each callback.
     */
    public final g_2 target;

    public VerveVideoEventHandler(g_2 owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final void onEventReceived(int progress) {
        switch (kind) {
            case 0: {
                TargetNone o = (TargetNone) target;
                // The overlay is hidden, if one was built, before the video listener is told, and
                // the raw progress is passed through unchanged.
                View e = o.overlayView;
                if (e != null) {
                    e.setVisibility(View.GONE);
                }
                TargetCollector h = (TargetCollector) o.videoListener;
                if (h != null) {
                    h.onVideoDismissed(progress);
                }
                break;
            }
            case 1: {
                VideoHostBase o = (RewardedVideoHost) target;
                // A finished video always reports 100, whatever progress says: with completed set
                // and progress 40 the bundle holds 100, and without completed it holds 40.
                int percent = o.completed ? 100 : progress;
                Bundle bundle = new Bundle();
                bundle.putInt("pn_video_progress", percent);
                // The progress bundle goes out with event 9 before state 4 is set, and the
                // activity's b is called last; the interstitial branch keeps the same order.
                o.notifyEvent(9, bundle);
                o.notifyState(4);
                o.activity.b();
                break;
            }
            default: {
                InterstitialVideoBase o = (InterstitialVideoHost) target;
                // As in the rewarded branch, completion forces the reported progress to 100.
                int percent = o.completed ? 100 : progress;
                Bundle bundle = new Bundle();
                bundle.putInt("pn_video_progress", percent);
                o.notifyEvent(9, bundle);
                o.notifyState(4);
                o.activity.b();
                break;
            }
        }
    }

    @Override
    public final void onCompleted() {
        switch (kind) {
            case 0: {
                TargetNone o = (TargetNone) target;
                // For kind 0 the completion is passed to the ad listener's onAdError, if a
                // listener is set, and no view is touched.
                AdEventListener f = o.adListener;
                if (f != null) {
                    f.onAdError(o);
                }
                break;
            }
            case 1: {
                VideoHostBase o = (RewardedVideoHost) target;
                NextGenRewardedActivity e = o.activity;
                // The activity's view c is hidden, if present, before any state or event is sent.
                View p = e.c;
                if (p != null) {
                    p.setVisibility(View.INVISIBLE);
                }
                Bundle bundle = new Bundle();
                // Progress is fixed at 0 here, states 5 and 4 bracket event 6, and b runs last.
                bundle.putInt("pn_video_progress", 0);
                o.notifyState(5);
                o.notifyEvent(6, bundle);
                o.notifyState(4);
                e.b();
                break;
            }
            default: {
                InterstitialVideoBase o = (InterstitialVideoHost) target;
                NextGenInterstitialActivity e = o.activity;
                View p = e.c;
                if (p != null) {
                    p.setVisibility(View.INVISIBLE);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("pn_video_progress", 0);
                o.notifyState(5);
                o.notifyEvent(6, bundle);
                o.notifyState(4);
                e.b();
                break;
            }
        }
    }

    @Override
    public final void onReleased() {
        switch (kind) {
            case 0: {
                TargetNone o = (TargetNone) target;
                // Setting loaded first turns later calls into no-ops, and a destroyed host never
                // loads. Loaded is set even when no listener exists, and in that case no view is
                // built.
                if (!o.destroyed && !o.loaded) {
                    o.loaded = true;
                    AdEventListener f = o.adListener;
                    if (f != null) {
                        Context context = o.context;
                        FrameLayout view = new FrameLayout(context);
                        // -1 is MATCH_PARENT on both axes, so the video fills a black container
                        // and is centered in it.
                        FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(-1, -1);
                        params.gravity = Gravity.CENTER;
                        view.setBackgroundColor(Color.BLACK);
                        view.addView(o.videoView, params);
                        // The overlay is created only when overlayConfig is set, and it is added
                        // after the video so it draws on top. It is also kept in overlayView,
                        // which onEventReceived hides for kind 0.
                        if (o.overlayConfig != null) {
                            o.overlayView = AdViewFactory.createOverlay(context, o);
                            View button = o.overlayView;
                            if (button != null) {
                                view.addView(button);
                            }
                        }
                        // The listener gets the assembled container, not the bare video view.
                        f.onAdLoaded(o, view);
                    }
                }
                break;
            }
            case 1: {
                RewardedVideoHost o = (RewardedVideoHost) target;
                // The prepared flag stops a second release from hiding the view and starting
                // playback again.
                if (!o.prepared) {
                    o.prepared = true;
                    View button = o.activity.c;
                    if (button != null) {
                        button.setVisibility(View.INVISIBLE);
                    }
                    // A paused host is marked prepared but is not started here.
                    if (!o.paused) {
                        o.player.start();
                    }
                }
                break;
            }
            default: {
                InterstitialVideoHost o = (InterstitialVideoHost) target;
                // Same guard as the rewarded branch: only the first release prepares the host, and
                // only when it is not paused does it start the player.
                if (!o.prepared) {
                    o.prepared = true;
                    View t = o.activity.c;
                    if (t != null) {
                        t.setVisibility(View.INVISIBLE);
                    }
                    if (!o.paused) {
                        o.player.start();
                    }
                }
                break;
            }
        }
    }
}
