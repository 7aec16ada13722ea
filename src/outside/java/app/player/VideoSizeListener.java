/*
 * Implements the player's video-size callback and chooses the receiver by kind. Kind 0 sets the
 * container's aspect ratio to width divided by height. Kind 1 stores the size in an e_2 view's B
 * and C fields, and any other kind stores it in an f_2 view's D and E fields, and both then call
 * q().
 */
package app.player;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.ralrero.iab.vast.activity.e_2;

import iablog.IabLogger;

import io.bidmachine.iab.vast.activity.f_2;

import app.vast.VastLogger;

// Forwards video size changes to the target selected by kind.
public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    public final ViewGroup target;
    public final int kind;

    public VideoSizeListener(ViewGroup target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        switch (this.kind) {
            case 0:
                ((VideoContainer) this.target).setVideoAspectRatio(((float) width) / ((float) height));
                return;
            case 1:
                e_2 vastView = (e_2) this.target;
                IabLogger.debug(vastView.b, "onVideoSizeChanged");
                // The dimensions are stored before q() is called, so q() reads the new size.
                vastView.B = width;
                vastView.C = height;
                vastView.q();
                return;
            default:
                f_2 bidMachineView = (f_2) this.target;
                VastLogger.logDebug(bidMachineView.b, "onVideoSizeChanged");
                // Every kind other than 0 and 1 reaches this branch and is treated as an f_2
                // target.
                bidMachineView.D = width;
                bidMachineView.E = height;
                bidMachineView.q();
                return;
        }
    }
}
