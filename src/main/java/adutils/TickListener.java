/*
 * Callback contract for a countdown: repeated ticks that carry the remaining milliseconds, then a
 * finish call.
 */
package adutils;

public interface TickListener {

    void onTick(long millisUntilFinished);

    void onFinish();
}
