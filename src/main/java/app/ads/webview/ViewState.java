/*
 * View lifecycle states; ViewStateCallback moves a controller from LOADING to DEFAULT when its
 * page first loads.
 */
package app.ads.webview;

public enum ViewState {
    LOADING,

    DEFAULT,

    RESIZED,

    EXPANDED,

    HIDDEN
}
