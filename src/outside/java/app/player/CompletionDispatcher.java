/*
 * Implements the player's completion callback and chooses the receiver by the kind given at
 * construction. Kind 0 passes the target to VideoPlayer.onCompletion. Kind 1 logs and calls e_2.t,
 * and any other kind logs and calls f_2.w. The target must match its kind, or the cast in that
 * branch throws ClassCastException.
 */
package app.player;

import android.media.MediaPlayer;

import com.ralrero.iab.vast.activity.e_2;

import iablog.IabLogger;

import io.bidmachine.iab.vast.activity.f_2;

import app.vast.VastLogger;

// Forwards playback completion to the target selected by kind.
public final class CompletionDispatcher implements MediaPlayer.OnCompletionListener {

    public final Object target;
    public final int kind;

    public CompletionDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0:
                ((VideoPlayer) this.target).onCompletion();
                return;
            case 1:
                // Kind 1 logs under the view's b field before calling the static e_2.t.
                e_2 vastView = (e_2) this.target;
                IabLogger.debug(vastView.b, "MediaPlayer - onCompletion");
                e_2.t(vastView);
                return;
            default:
                // Every kind other than 0 and 1 ends up here, so an out-of-range kind is still
                // treated as an f_2 target.
                f_2 bidMachineView = (f_2) this.target;
                VastLogger.logDebug(bidMachineView.b, "MediaPlayer - onCompletion");
                f_2.w(bidMachineView);
                return;
        }
    }
}
