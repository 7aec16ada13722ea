package app.player;

import android.media.MediaPlayer;

/**
 * When preparation finishes, seeks the player to 1 ms and then tells the owning VideoPlayer it is
 * prepared.
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlayer owner;

    public PreparedListener(VideoPlayer videoPlayer) {
        this.owner = videoPlayer;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // The seek is issued before the owner is notified. Its completion arrives later through
        // the player's OnSeekCompleteListener.
        mediaPlayer.seekTo(1);
        this.owner.onPrepared();
    }
}
