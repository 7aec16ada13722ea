/*
 * Two states, Idle and Processing, for tracking whether work is underway.
 */
package app.ads.webview;

public enum ProcessState {
    Idle,

    Processing;
}
