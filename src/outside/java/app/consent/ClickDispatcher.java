/*
 * Routes a view click to one of many handlers chosen by kind, with the target cast to the type
 * that kind expects; a mismatched pair throws ClassCastException. Most kinds pass the click to a
 * static or instance method on the target's own class. The inline cases drive media-player
 * controls: resetting track selections, opening settings sub-menus, toggling fullscreen, showing
 * or hiding the overflow controls, and reporting video position before running follow-up work on
 * the UI thread.
 */
package app.consent;

import android.view.View;
import android.widget.VideoView;

import playback.PlayerEngine;

import playerbase.AdFormListener;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.appodeal.ads.adapters.iab.unified.VideoPlayerActivity;
import com.appodeal.ads.adapters.iab.unified.h_2;
import com.appodeal.ads.s5_2;
import com.bytedance.sdk.openadsdk.activity.single.TTWebsiteActivity;
import com.bytedance.sdk.openadsdk.common.us_2;
import com.google.android.exoplayer2.R;
import com.mbridge.msdk.config.dynamic.baseview.ComponentButton;
import com.mbridge.msdk.config.dynamic.baseview.ComponentFrameLayout;
import com.mbridge.msdk.config.dynamic.baseview.ComponentGridView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentHorizontalScrollView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentImageView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentInduceClickView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentLinearLayout;
import com.mbridge.msdk.config.dynamic.baseview.ComponentListView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentRelativeLayout;
import com.mbridge.msdk.config.dynamic.baseview.ComponentScrollView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentTextView;
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView;
import com.mbridge.msdk.config.dynamic.baseview.cusview.SoundImageView;
import com.mbridge.msdk.config.dynamic.baseview.webview.ComponentWebView;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g_2;
import com.my.target.l9_2;
import com.my.target.x_2;
import com.tornerel.tax.w.a.o_2;

import app.dispatch.TaskRunner;

import playerui.ControlsAnimator;
import playerui.PlayerControlPanel;
import playerui.SettingItemHolder;
import playerui.TrackListAdapter;

import tracks.TrackSelectionSettings;
import tracks.TrackSelectionSettingsBuilder;

import media.PlayerHandle;

public final class ClickDispatcher implements View.OnClickListener {
  public final int kind;
  public final Object target;

  public ClickDispatcher(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      // Passes a fixed address string to the target's b.a handler.
      case 20 -> ((g_2) target).b.a("https://cdn-f.adsmoloco.com/moloco-cdn/privacy.html");
      case 25 -> {
        PlayerControlPanel panel = ((TrackListAdapter) target).controlPanel;
        PlayerHandle player = panel.player;
        // Both track cases do nothing unless a player is attached and reports command 29
        // available; in that case the settings popup also stays open.
        if (player != null && ((AdFormListener) player).isCommandAvailable(29)) {
          TrackSelectionSettings current = ((PlayerEngine) panel.player).getTrackSelectionSettings();
          PlayerHandle currentPlayer = panel.player;
          TrackSelectionSettingsBuilder builder = new TrackSelectionSettingsBuilder(current);
          builder.clearOverridesOfType(3);
          // In two's complement, -3 has every bit set except the one of value 2.
          builder.ignoredTextSelectionFlags = -3;
          builder.setPreferredTextLanguages(new String[0]);
          builder.selectUndeterminedTextLanguage = false;
          ((PlayerEngine) currentPlayer).setTrackSelectionSettings(new TrackSelectionSettings(builder));
          // The popup is dismissed only after the new settings have been applied to the player.
          panel.settingsPopup.dismiss();
        }
      }
      case 23 -> {
        PlayerControlPanel panel = ((TrackListAdapter) target).controlPanel;
        PlayerHandle player = panel.player;
        if (player != null && ((AdFormListener) player).isCommandAvailable(29)) {
          TrackSelectionSettings current = ((PlayerEngine) panel.player).getTrackSelectionSettings();
          PlayerHandle currentPlayer = panel.player;
          TrackSelectionSettingsBuilder builder = new TrackSelectionSettingsBuilder(current);
          builder.clearOverridesOfType(1);
          builder.enableTrackType(1);
          ((PlayerEngine) currentPlayer).setTrackSelectionSettings(new TrackSelectionSettings(builder));
          // Sets caption slot 1 of the settings adapter to the auto-selection label, matching the
          // overrides just cleared.
          panel.settingsAdapter.subtexts[1] = panel.getResources().getString(R.string.exo_track_selection_auto);
          panel.settingsPopup.dismiss();
        }
      }
      case 24 -> {
        SettingItemHolder holder = (SettingItemHolder) target;
        PlayerControlPanel panel = holder.controlPanel;
        // Rows 0 and 1 open the speed and audio-track sub-menus anchored at the settings button;
        // any other position, including RecyclerView.NO_POSITION (-1) while the holder is unbound,
        // just closes the popup.
        int position = holder.getBindingAdapterPosition();
        View anchor = panel.settingsButton;
        if (position == 0) {
          panel.showSettingsPopup(panel.speedAdapter, anchor);
        } else if (position == 1) {
          panel.showSettingsPopup(panel.audioTrackAdapter, anchor);
        } else {
          panel.settingsPopup.dismiss();
        }
      }
      // Flips fullscreen from its current value, so two clicks return to the starting state.
      case 22 -> ((PlayerControlPanel) target).setFullscreen(!((PlayerControlPanel) target).fullscreen);
      case 26 -> {
        ControlsAnimator animator = (ControlsAnimator) target;
        // The hide timer is reset on every click, including clicks from views that are neither
        // overflow button and so start no animation.
        animator.resetHideTimer();
        if (view.getId() == R.id.exo_overflow_show) {
          animator.overflowShowAnimator.start();
        } else if (view.getId() == R.id.exo_overflow_hide) {
          animator.overflowHideAnimator.start();
        }
      }
      case 15 -> ((s5_2) target).e.invoke();
      case 14 -> {
        VideoPlayerActivity activity = (VideoPlayerActivity) target;
        VideoView videoView = activity.c;
        // Position is 0 when there is no video view or it is not playing, so a paused video at
        // 5000 ms still reports 0.
        int currentPosition = (videoView == null || !videoView.isPlaying()) ? 0 : videoView.getCurrentPosition();
        h_2 listener = activity.d;
        if (listener != null) {
          // The listener is optional; when d is null the position is dropped, but the UI-thread
          // task is still run.
          listener.b(currentPosition, false);
        }
        // Click handlers run on the UI thread, where runOnUiThread executes TaskRunner kind 27 at
        // once rather than queueing it.
        activity.runOnUiThread(new TaskRunner(activity, 27));
      }
      // Kinds 1 to 12, 16 to 19 and 21 pass the target and the clicked view to a static method of
      // the target's class, which does all the handling.
      case 1 -> o_2.a((o_2) target, view);
      case 2 -> ComponentButton.a((ComponentButton) target, view);
      case 3 -> ComponentFrameLayout.a((ComponentFrameLayout) target, view);
      case 4 -> ComponentGridView.a((ComponentGridView) target, view);
      case 5 -> ComponentHorizontalScrollView.a((ComponentHorizontalScrollView) target, view);
      case 6 -> ComponentImageView.a((ComponentImageView) target, view);
      case 7 -> ComponentInduceClickView.a((ComponentInduceClickView) target, view);
      case 8 -> ComponentLinearLayout.a((ComponentLinearLayout) target, view);
      case 9 -> ComponentListView.a((ComponentListView) target, view);
      case 10 -> ComponentRelativeLayout.a((ComponentRelativeLayout) target, view);
      case 11 -> ComponentScrollView.a((ComponentScrollView) target, view);
      case 12 -> ComponentTextView.a((ComponentTextView) target, view);
      // Here the handler's class differs from the target's: the target is cast to MaxNativeAd, but
      // the static method belongs to MaxNativeAdView.
      case 13 -> MaxNativeAdView.b((MaxNativeAd) target, view);
      case 16 -> TTWebsiteActivity.b((TTWebsiteActivity) target, view);
      case 17 -> us_2.a((us_2) target, view);
      case 18 -> MoreOfferContainerView.c((MoreOfferContainerView) target, view);
      case 19 -> SoundImageView.b((SoundImageView) target, view);
      case 21 -> ComponentWebView.a((ComponentWebView) target, view);
      // Kinds 27 and 28 call the target's own instance method with the clicked view.
      case 27 -> ((com.my.target.d_2) target).a(view);
      case 28 -> ((l9_2) target).a(view);
      // Every kind not listed, including 0 and anything above 28, lands here and casts the target
      // to x_2.
      default -> ((x_2) target).a(view);
    }
  }
}
