/*
 * Countdown timer driven by Handler messages: start fixes an absolute end time on the
 * elapsed-realtime clock and posts message 1 to the handler. pause stores the time remaining,
 * resume rebuilds the end time from it and posts message 1 again, and cancel removes pending
 * messages of that kind. A zero or negative duration skips the message loop and reports finish at
 * once.
 */
package adutils;

import android.os.Handler;
import android.os.SystemClock;

public final class CountDownTimer2 {

    /**
     * Absolute deadline on the elapsed-realtime clock, so wall-clock changes do not move it.
     */
    public long endTimeMillis;

    public TickListener listener;

    public final long millisInFuture;

    public boolean cancelled = false;
    public final long countDownInterval;

    public final androidx.localbroadcastmanager.content.a_2 handler = new androidx.localbroadcastmanager.content.a_2(this);
    public long pausedRemaining;
    public boolean paused = false;

    public CountDownTimer2(long durationMillis, TickListener listener) {
        // With no interval given, ticks default to 60000 ms, one minute apart.
        this(durationMillis, 60000L);
        this.listener = listener;
    }

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public CountDownTimer2(long durationMillis, TickListener listener, long tickIntervalMillis) {
        this(durationMillis, tickIntervalMillis);
        this.listener = listener;
    }

    public final void cancel() {
        handler.removeMessages(1);
        cancelled = true;
    }

    public final void pause() {
        if (!paused) {
            // Example: with the end at 50000 and now 42000, pausedRemaining becomes 8000.
            pausedRemaining = endTimeMillis - SystemClock.elapsedRealtime();
            paused = true;
        }
    }

    public final void resume() {
        if (paused) {
            long remaining = this.pausedRemaining;
            // Rebuilt from the stored remainder so the paused span is not counted: resuming at
            // 90000 with 8000 left sets the end to 98000.
            endTimeMillis = SystemClock.elapsedRealtime() + remaining;
            paused = false;
            Handler handler = this.handler;
            handler.sendMessage(handler.obtainMessage(1));
        }
    }

    public final synchronized void start() {
        // A non-positive duration finishes at once without posting anything; with no listener it
        // does nothing at all.
        if (millisInFuture <= 0) {
            TickListener listener = this.listener;
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }

        endTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
        cancelled = false;
        paused = false;
    }
}
