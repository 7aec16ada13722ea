/*
 * Callback contract through which an MraidController reports to its host: show and hide, page and
 * web view readiness, URL opens, scripts, expand and resize requests, state and visibility
 * changes, errors, logging, placement and destruction. StringActionConsumer forwards URL opens and
 * scripts here, and ViewStateCallback calls onWebViewReady and onVisibilityChanged.
 */
package app.ads.webview;

import android.webkit.WebView;

import dj.AdError;

import qn.CursorUtil;

public interface MraidListener {
    void onShow(MraidController controller);

    void onHide(MraidController controller);

    void onWebViewReady(MraidController controller, String url, WebView view, boolean isMraid);

    void onPageFinished(MraidController controller);

    void onOpenUrl(MraidController controller, String url);

    /**
     * The boolean result is the host's answer to the close request.
     */
    boolean onCloseRequest(MraidController controller);

    void onScript(MraidController controller, String script);

    void onExpandRequest(MraidController controller, DisplayController config);

    void onStateChanged(MraidController controller, CursorUtil state);

    /**
     * Gets the requested resize properties, the display controller and current visibility; the
     * boolean return is the host's decision on the resize.
     */
    boolean onResizeRequest(MraidController adController, ResizeProperties props, DisplayController webViewDisplayController, boolean currentlyVisible);

    void onError(MraidController controller, AdError e);

    void onInvalidState(MraidController controller, AdError e);

    void onCommandFailed(MraidController controller, AdError error);

    void onDestroy(MraidController controller);

    void onLogMessage(MraidController controller, String message);

    void onVisibilityChanged(MraidController controller, boolean isVisible);

    void onPlacement(MraidController controller, String placement);
}
