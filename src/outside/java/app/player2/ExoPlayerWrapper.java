/*
 * Adapts a media player and its on-screen view to the session controller's playback operations.
 * The constructor builds the player from a one-shot builder, registers a listener and binds the
 * view with its controls hidden. load replaces the whole playlist with a single item. It builds a
 * media source, drops the old source snapshots while compacting the shuffle order, inserts the new
 * holders and masks the timeline and position. It then hands the items to the internal player by
 * message before publishing the new state. The other methods check the application thread and
 * forward to the player, and release tears down the progress task, the player's resources and the
 * view in turn.
 */
package app.player2;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.View;

import app.tasks.MetricsReporter;
import app.analytics.ReleaseTask;

import app.bandwidth.BandwidthProvider;
import app.bandwidth.DefaultBandwidthProvider;
import app.bandwidth.ListenerHolder;

import app.builders.DataSourceBuilder;

import app.common.Assertions;
import app.common.MediaUtil;
import app.common.MessageQueue;

import app.dispatch3.HomeRoutesState;
import app.dispatch3.InternalPlayer;
import app.dispatch3.MediaControllerImpl;
import app.dispatch3.MediaItemsMessage;
import app.dispatch3.MediaSourceHolder;
import app.dispatch3.PlayerState;
import app.dispatch3.SourceSnapshot;
import app.dispatch3.Timeline;
import app.dispatch3.VolumeEvent;

import app.events.ListenerEvent;

import app.extractor.ExtractorHolder;

import app.media.ClipConfiguration;
import app.media.DataSourceAdapter;
import app.media.ExtractorAdapter;
import app.media.LocalConfiguration;
import app.media.MediaItem;
import app.media.MediaMetadata;
import app.media.PowerUtils;

import app.playback.PlaybackTask;
import app.playback.SessionController;

import app.source.MediaSource;
import app.source.ShuffleOrder;

import app.tasks.SwitchRunnable;

import app.text.Cues;

import app.threads.MainThread;

import app.ui.PlayerView;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import io.bidmachine.media3.common.IllegalSeekPositionException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExoPlayerWrapper extends SessionController {
    public final MediaControllerImpl player;
    public final PlayerView playerView;

    public ExoPlayerWrapper(Context context) {
        HomeRoutesState builder = new HomeRoutesState(context, 0);
        // The builder may yield only one player: the state check rejects a builder already marked
        // built, and the flag is set before construction so any later use fails.
        Assertions.checkState(!builder.built);
        builder.built = true;
        player = new MediaControllerImpl(builder);
        PlayerListener listener = new PlayerListener(this);
        player.listeners.add(listener);

        playerView = new PlayerView(context);
        playerView.setPlayer(player);
        // Playback is driven through this wrapper, so the view's own control overlay is turned
        // off.
        playerView.setUseController(false);
    }

    @Override
    public final void load(Uri uri) {
        DataSourceBuilder dataSourceFactory = new DataSourceBuilder();

        ImmutableMap emptyUserInfo = ImmutableMap.of();
        ImmutableList emptyLicenseUrls = ImmutableList.of();
        List emptyStreamKeys = Collections.emptyList();
        ImmutableList emptyDrmSessionForClipId = ImmutableList.of();
        ExtractorHolder extractorHolder = new ExtractorHolder();
        MediaMetadata emptyMediaMetadata = MediaMetadata.EMPTY;

        // A null uri leaves the item without a local configuration, so the item carries no
        // location to load.
        LocalConfiguration localConfiguration = null;
        if (uri != null) {
            localConfiguration = new LocalConfiguration(uri, null, null, emptyStreamKeys, emptyDrmSessionForClipId, -9223372036854775807L);
        }

        MediaItem mediaItem = new MediaItem("", new DataSourceAdapter(dataSourceFactory), localConfiguration, new ExtractorAdapter(extractorHolder), ClipConfiguration.EMPTY, emptyMediaMetadata);

        // 转换为 MediaSource 并设置给播放器
        MediaControllerImpl player = this.player;
        // Each media item becomes a media source through the player's factory; with the single
        // item here the list has one entry.
        List items = ImmutableList.of(mediaItem);
        player.verifyApplicationThread();
        ArrayList mediaSources = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            mediaSources.add(player.mediaSourceFactory.createMediaSource((MediaItem) items.get(i)));
        }
        player.verifyApplicationThread();
        player.getCurrentWindowIndex(player.playbackInfo);
        player.getPosition();
        // Counts this playlist change as an operation still awaiting acknowledgement from the
        // internal player.
        player.pendingOperationAcks++;
        ArrayList snapshots = player.sourceSnapshots;
        // 移除旧的播放列表并同步更新随机顺序
        if (!snapshots.isEmpty()) {
            int size = snapshots.size();
            for (int i = size - 1; i >= 0; i--) {
                snapshots.remove(i);
            }
            ShuffleOrder oldOrder = player.shuffleOrder;
            int[] shuffled = oldOrder.shuffled;
            int[] remaining = new int[shuffled.length - size];
            int removedCount = 0;
            // Entries pointing into the removed range 0..size-1 are skipped, and later entries
            // move left by the number skipped so far, with non-negative survivors reduced by size.
            // For example, shuffled [1,0,2] with size 2 drops 1 and 0 and stores 2 at slot 0 as 0,
            // giving [0].
            for (int i = 0; i < shuffled.length; i++) {
                int index = shuffled[i];
                if (index >= 0 && index < size) {
                    removedCount++;
                } else {
                    int target = i - removedCount;
                    if (index >= 0) {
                        index -= size;
                    }
                    remaining[target] = index;
                }
            }
            // The new order's random generator is seeded from the old one, so the sequence follows
            // from the old generator's state.
            player.shuffleOrder = new ShuffleOrder(remaining, new Random(oldOrder.random.nextLong()));
        }
        // New holders are inserted at the front of the emptied snapshot list in order, so they
        // occupy indices 0..n-1, and the shuffle order is widened by the same count.
        ArrayList holders = new ArrayList<>();
        for (int i = 0; i < mediaSources.size(); i++) {
            MediaSourceHolder holder = new MediaSourceHolder((MediaSource) mediaSources.get(i), player.useLazyPreparation);
            holders.add(holder);
            snapshots.add(i, new SourceSnapshot(holder.uid, holder.mediaSource));
        }
        player.shuffleOrder = player.shuffleOrder.cloneAndInsert(holders.size());
        Timeline timeline = new Timeline(snapshots, player.shuffleOrder);
        boolean empty = timeline.isEmpty();
        int windowCount = timeline.windowCount;
        if (!empty && -1 >= windowCount) {
            throw new IllegalSeekPositionException();
        }
        // The first window depends on whether shuffle mode is on; a start index of -1 leaves the
        // masked playback state unchanged.
        int startIndex = timeline.getFirstWindowIndex(player.shuffleModeEnabled);
        PlayerState masked = player.maskTimelineAndPosition(player.playbackInfo, timeline,
                player.getPeriodPositionAfterTimelineChange(timeline, startIndex, -9223372036854775807L));
        int state = masked.playbackState;
        // When a start window exists and the masked state is not 1, the state becomes 2 if that
        // window lies inside a non-empty timeline and 4 otherwise. For one item starting at window
        // 0 with windowCount 1, the result is 2.
        if (startIndex != -1 && state != 1) {
            if (!timeline.isEmpty() && startIndex < windowCount) {
                state = 2;
            } else {
                state = 4;
            }
        }
        PlayerState newState = MediaControllerImpl.withPlaybackState(masked, state);
        InternalPlayer internalPlayer = player.internalPlayer;
        long startPositionUs = MediaUtil.msToUs(-9223372036854775807L);
        ShuffleOrder order = player.shuffleOrder;
        // The internal player receives the holders, the shuffle order and the start point through
        // its handler, while the masked state below is applied on this thread without waiting for
        // it.
        internalPlayer.handler.obtainMessage(17, new MediaItemsMessage(holders, order, startIndex, startPositionUs)).sendToTarget();
        // The third argument is true only when the period uid changed and the previous timeline
        // was non-empty.
        player.updatePlaybackInfo(newState, 0,
                !player.playbackInfo.periodId.periodUid.equals(newState.periodId.periodUid) && !player.playbackInfo.timeline.isEmpty(),
                4, player.getPositionUs(newState), -1, false);
    }

    @Override
    public final float getVolume() {
        MediaControllerImpl player = this.player;
        player.verifyApplicationThread();
        return player.volume;
    }

    @Override
    public final void setVolume(float volume) {
        MediaControllerImpl player = this.player;
        player.verifyApplicationThread();
        // Volume is kept within 0 to 1, so 1.5 becomes 1.0 and -0.2 becomes 0.0. An unchanged
        // value returns early, without messaging the internal player or notifying listeners.
        float clamped = MediaUtil.constrainValue(volume, 0.0F, 1.0F);
        if (player.volume == clamped) {
            return;
        }
        player.volume = clamped;
        // The internal player is told first, and then listeners receive the new volume.
        player.internalPlayer.handler.obtainMessage(32, clamped).sendToTarget();
        player.listeners.sendEvent(22, new VolumeEvent(clamped, 0));
    }

    @Override
    public final View getView() {
        return playerView;
    }

    @Override
    public final void play() {
        MediaControllerImpl player = this.player;
        player.verifyApplicationThread();
        // Sets play-when-ready with reason code 1; pause below passes the same code with false.
        player.updatePlayWhenReady(1, true);
    }

    @Override
    public final void pause() {
        MediaControllerImpl player = this.player;
        player.verifyApplicationThread();
        player.updatePlayWhenReady(1, false);
    }

    @Override
    public final void release() {
        // The callback is cleared and the progress task is stopped before any player resources are
        // torn down.
        callback = null;
        PlaybackTask task = progressTask;
        task.running.set(false);
        // 尝试取消正在运行的任务，失败时忽略
        try {
            if ((Object) task instanceof SwitchRunnable) {
                ((SwitchRunnable) (Object) task).cancel(true);
            }
        } catch (Throwable e) {}
        MainThread.handler.removeCallbacks(task);

        MediaControllerImpl player = this.player;
        StringBuilder builder = new StringBuilder("Release ").append(Integer.toHexString(System.identityHashCode(player)))
                .append(" [AndroidXMedia3/1.7.1] [").append(MediaUtil.deviceInfo).append("] [");
        String modules;
        // The registered module list is read under the PowerUtils class lock before it is logged.
        synchronized (PowerUtils.class) {
            modules = PowerUtils.registeredModules;
        }
        Assertions.logInfo("ExoPlayerImpl", builder.append(modules).append("]").toString());
        player.verifyApplicationThread();
        // Audio focus and the wake and wifi locks are released before the internal player.
        player.focusManager.release();
        player.wakeLockManager.setStayAwake(false);
        player.wifiLockManager.setStayAwake(false);
        // When the internal player reports an unsuccessful release, listeners get event 10 before
        // the listener set itself is released.
        if (!player.internalPlayer.release()) {
            player.listeners.sendEvent(10, new ListenerEvent(4));
        }
        player.listeners.release();
        // Passing null removes every pending callback and message on the event handler.
        player.eventHandler.handler.removeCallbacksAndMessages(null);
        BandwidthProvider bandwidthProvider = player.bandwidthProvider;
        MetricsReporter metricsReporter = player.metricsReporter;
        // Only holders whose listener is the metrics reporter are flagged as released and
        // unsubscribed. Removing during the loop works because a CopyOnWriteArrayList iterator
        // walks a snapshot of the list.
        CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) ((DefaultBandwidthProvider) bandwidthProvider).eventDispatcher.listeners;
        for (ListenerHolder holder : (CopyOnWriteArrayList<ListenerHolder>) listeners) {
            if (holder.listener == metricsReporter) {
                holder.released = true;
                listeners.remove(holder);
            }
        }
        PlayerState currentState = player.playbackInfo;
        // A state that is sleeping for offload is first replaced with its estimated position, so
        // the idle state below starts from it.
        if (currentState.sleepingForOffload) {
            player.playbackInfo = currentState.withEstimatedPosition();
        }
        // The stored state moves to playback state 1 with the loading period reset to the current
        // period. Buffering is then collapsed, so the buffered position equals the playback
        // position and the total buffered duration is zero.
        PlayerState idleState = MediaControllerImpl.withPlaybackState(player.playbackInfo, 1);
        player.playbackInfo = idleState;
        PlayerState loadingState = idleState.withLoadingPeriod(idleState.periodId);
        player.playbackInfo = loadingState;
        loadingState.bufferedPositionUs = loadingState.positionUs;
        player.playbackInfo.totalBufferedDurationUs = 0L;
        MetricsReporter reporter = player.metricsReporter;
        MessageQueue queue = reporter.handler;
        Assertions.checkNotNull(queue);
        // The metrics reporter's handler must exist; the reporter's release work is posted to that
        // handler rather than run here.
        queue.post(new ReleaseTask(reporter, 0));
        player.detachSurfaceCallbacks();
        // Only a surface owned by the player is released and its reference cleared.
        Surface surface = player.ownedSurface;
        if (surface != null) {
            surface.release();
            player.ownedSurface = null;
        }
        player.currentCues = Cues.EMPTY;

        // 重置视频显示
        playerView.setPlayer(null);
    }

    @Override
    public final void seekToNext() {
        player.seekToNext();
    }

    @Override
    public final long getPosition() {
        return player.getPosition();
    }

    @Override
    public final long getDuration() {
        return player.getDuration();
    }

    @Override
    public final void clearVideo() {
        MediaControllerImpl player = this.player;
        player.verifyApplicationThread();
        player.setVideoSurface(null);
        // Clearing the surface also resets the current cues to an empty list.
        player.currentCues = new Cues(ImmutableList.of());
    }

    @Override
    public final boolean isPlaying() {
        MediaControllerImpl player = this.player;
        // Playing means playback state 3, play-when-ready set and a suppression reason of 0; any
        // other combination reports false.
        if (player.getPlaybackState() == 3 && player.getPlayWhenReady()) {
            player.verifyApplicationThread();
            return player.playbackInfo.playbackSuppressionReason == 0;
        }
        return false;
    }

    @Override
    public final void seekTo(long position) {
        MediaControllerImpl player = this.player;
        // Seeks within the current media item, passing the position as given.
        player.seekTo(player.getCurrentMediaItemIndex(), position, false);
    }
}
