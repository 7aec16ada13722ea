/*
 * Callback contract for reporting MRAID ad events for a MediaConfig: readiness, dismissal, expiry,
 * state changes, plain events and messages, plus errors split into general, show and failure
 * kinds. Actions, messages and command results each carry a ScriptCallback.
 */
package app.ads.webview;

import dj.AdError;

import ij.ScriptCallback;

import qn.CursorUtil;

public interface MraidCommandListener {
    void onAdError(MediaConfig config, AdError error);

    void onAdAction(MediaConfig config, String action, ScriptCallback parameters);

    void onAdState(MediaConfig config, CursorUtil state);

    void onAdEvent(MediaConfig config, String event);

    void onAdReady(MediaConfig config);

    void onAdDismissed(MediaConfig config);

    void onAdExpired(MediaConfig config);

    void onAdShowError(MediaConfig config, AdError error);

    void onAdFailed(MediaConfig config, AdError error);

    void onAdMessage(MediaConfig config, String message, ScriptCallback callback);

    void onCommandResult(MediaConfig config, String command, ScriptCallback result);
}
