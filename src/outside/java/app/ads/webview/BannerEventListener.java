/*
 * Callback contract through which a banner ad loader reports its lifecycle: readiness, visibility,
 * expand, resize and close, along with load, render and show failures. It also reports URL loads
 * and script calls, executions and prompts, which carry a ScriptCallback for the reply. Each
 * method receives the GamAdLoader that raised the event.
 */
package app.ads.webview;

import dj.AdError;

import ij.ScriptCallback;

import qn.CursorUtil;

public interface BannerEventListener {
    void onClose(GamAdLoader ad);

    void onExpand(GamAdLoader ad);

    void onJsCall(GamAdLoader ad, String script, ScriptCallback callback);

    void onJsExec(GamAdLoader ad, String script, ScriptCallback callback);

    void onJsPrompt(GamAdLoader ad, String prompt, ScriptCallback callback);

    void onLoadFailed(GamAdLoader ad, AdError error);

    void onReady(GamAdLoader ad);

    void onRenderFailed(GamAdLoader ad, AdError error);

    void onResize(GamAdLoader ad, CursorUtil size);

    void onShowFailed(GamAdLoader ad, AdError error);

    void onUrlLoad(GamAdLoader ad, String url);

    void onVisible(GamAdLoader ad);
}
