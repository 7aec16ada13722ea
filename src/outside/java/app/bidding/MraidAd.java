/*
 * Mutable per-ad record holding the ad's views, web view, JS bridge, content and display flags,
 * identified by a fixed index.
 */
package app.bidding;

public final class MraidAd
{
    public final int index;
    public app.view.AdPanel backgroundView;
    public String baseUrl;
    public app.view.AdPanel mainPanel;
    public app.view.AdPanel secondaryPanel;
    public bridge.JsBridge jsBridge;
    public app.view.AdPanel overlay;
    public float scaleX = 0.0F;
    public float scaleY = 0.0F;
    public String html;
    public int state;
    public boolean expanded;
    public boolean resized;
    public boolean visible;
    public boolean loaded;
    public String url;
    public MraidWebView webView;

    /**
     * State starts at 1 and baseUrl at a local https origin; the flags start false and the
     * references start null.
     */
    public MraidAd(int adIndex)
    {
        state = 1;
        baseUrl = "https://localhost";
        index = adIndex;
    }
}
