/*
 * Callback through which a failure is delivered as an exception.
 */
package app.core;

public interface ErrorCallback {
    void onError(Exception e);
}
