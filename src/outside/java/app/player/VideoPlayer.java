package app.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.View;

import app.bridge2.ObjectAdapter;

import kotlin.Unit;

import playback.PlaybackTask;
import playback.SessionController;

import scheduling.TaskHandler;

import tasks.CancellableTask;

/**
 * Backs a SessionController with one MediaPlayer and a VideoContainer view that renders it. The
 * constructor wires the prepared, error, seek-complete and completion listeners to this object
 * before any source is set. The usual call order is setDataSource, then prepare, whose
 * asynchronous result comes back through PreparedListener, then play or pause. release tears down
 * the playback task, the surface and the player, and after it the player must not be used again.
 */
public final class VideoPlayer extends SessionController {

    public final VideoContainer videoView;

    public final Context context;

    public final MediaPlayer mediaPlayer;

    /**
     * Cached level reported by getVolume. It starts at 1.0 and changes only through setVolume, not
     * through applyVolume.
     */
    public float volume = 1.0f;

    public VideoPlayer(Context baseContext) {
        // Only the application context is kept, for use in setDataSource. The passed context is
        // used only to build the view.
        context = baseContext.getApplicationContext();
        MediaPlayer newPlayer = new MediaPlayer();
        mediaPlayer = newPlayer;
        newPlayer.setLooping(false);
        newPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(2).setUsage(1).build());
        MediaPlayer player = mediaPlayer;
        player.setOnPreparedListener(new PreparedListener(this));
        player.setOnErrorListener(new PlayerErrorListener(this, 0));
        player.setOnSeekCompleteListener(new SeekCompleteListener(this));
        player.setOnCompletionListener(new CompletionDispatcher(this, 0));
        VideoContainer videoContainer = new VideoContainer(baseContext);
        videoView = videoContainer;
        videoContainer.setListener(new ObjectAdapter(this, 3));
        // The container holds the same player instance so it can attach its rendering surface to
        // it.
        videoContainer.setMediaPlayer(mediaPlayer);
    }

    @Override
    public final void pause() {
        pausePlayer();
        onPaused();
    }

    @Override
    public final void play() {
        startPlayer();
        onStarted();
    }

    @Override
    public final long getCurrentPosition() {
        // MediaPlayer reports milliseconds as an int, which is widened here to match the long API.
        return (long) mediaPlayer.getCurrentPosition();
    }

    @Override
    public final void applyVolume(float level) {
        mediaPlayer.setVolume(level, level);
    }

    @Override
    public final void seekTo(long position) {
        // The cast keeps only the low 32 bits, so a position above Integer.MAX_VALUE milliseconds
        // wraps around instead of saturating.
        mediaPlayer.seekTo((int) position);
    }

    @Override
    public final long getDuration() {
        return (long) mediaPlayer.getDuration();
    }

    @Override
    public final void setDataSource(Uri uri) {
        try {
            // reset returns the player to the idle state, the only state in which setDataSource is
            // accepted, so one player can load a new URI repeatedly.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, uri);
        } catch (Throwable throwable) {
            // A checked exception from setDataSource, such as IOException, is rethrown unchanged
            // without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final float getVolume() {
        return volume;
    }

    @Override
    public final void setVolume(float newVolume) {
        // The cache is updated first, so getVolume already returns the new level when the change
        // is applied to both channels and the listeners are notified.
        volume = newVolume;
        applyVolume(newVolume);
        onVolumeChanged(newVolume);
    }

    @Override
    public final void release() {
        // Clearing the listener first stops callbacks to it while teardown runs.
        listener = null;
        PlaybackTask playbackTask = this.playbackTask;
        playbackTask.active.set(false);
        try {
            // The task is checked through Object so that cancellation applies only when it is a
            // CancellableTask. Any failure during cancel is ignored so teardown continues.
            if ((Object) playbackTask instanceof CancellableTask) {
                ((CancellableTask) (Object) playbackTask).cancel(true);
            }
        } catch (Throwable unused) {
        }
        // Removes any pending posts of the playback task from the shared handler, so it cannot run
        // against a released player.
        TaskHandler.handler.removeCallbacks(playbackTask);
        VideoContainer videoContainer = videoView;
        try {
            MediaPlayer containerPlayer = videoContainer.getMediaPlayer();
            if (containerPlayer != null) {
                // The surface is detached from the player before it is released below. Errors here
                // are swallowed because the container's player may already be in an invalid state.
                containerPlayer.setSurface((Surface) null);
                Unit unit = Unit.INSTANCE;
            }
        } catch (Throwable unused2) {
        }
        Surface surface = videoContainer.getSurface();
        if (surface != null) {
            surface.release();
        }
        videoContainer.setSurface(null);
        videoContainer.setMediaPlayer(null);
        // Dropping the texture listener stops new surfaces from being handed to a player that is
        // about to be released.
        videoContainer.getTextureView().setSurfaceTextureListener(null);
        MediaPlayer player = mediaPlayer;
        // reset runs before release, and the player cannot be reused afterwards.
        player.reset();
        player.release();
    }

    @Override
    public final boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public final void pausePlayer() {
        mediaPlayer.pause();
    }

    @Override
    public final void startPlayer() {
        mediaPlayer.start();
    }

    @Override
    public final void prepare() {
        // Returns at once. Readiness is reported later through PreparedListener, so play should
        // wait for that callback.
        mediaPlayer.prepareAsync();
    }

    @Override
    public final View getView() {
        return videoView;
    }

    @Override
    public final void stop() {
        mediaPlayer.stop();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Generic erasure removes this cast at runtime, so any Throwable escapes without a throws
        // clause. The RuntimeException return type only lets callers write throw.
        throw (T) throwable;
    }
}
