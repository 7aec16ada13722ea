/*
 * Callback that reports a boxed, possibly null, success flag together with a message.
 */
package app.core;

public interface ResultCallback {
    void onResult(Boolean success, String message);
}
