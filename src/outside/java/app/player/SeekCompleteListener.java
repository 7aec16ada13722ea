package app.player;

import android.media.MediaPlayer;

/**
 * On seek completion, reads the owner's current position and passes it to onSeekComplete, or
 * passes null if the read fails.
 */
public final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    public final VideoPlayer owner;

    public SeekCompleteListener(VideoPlayer videoPlayer) {
        this.owner = videoPlayer;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        VideoPlayer videoPlayer = this.owner;
        Long position = null;
        // getCurrentPosition can throw when the player is in a state that does not allow position
        // queries. The exception is swallowed, and the owner then receives null.
        try {
            position = Long.valueOf(videoPlayer.getCurrentPosition());
        } catch (Exception unused) {
        }
        videoPlayer.onSeekComplete(position);
    }
}
