/*
 * Handles page and visibility signals for an MraidController; mode 0 serves its main web
 * controller and any other mode serves the secondary one. For the main controller, the first
 * message while the state is LOADING pushes placement, features and screen metrics into the page,
 * injects the base script, switches to DEFAULT, fires the MRAID ready event and tells the listener
 * the web view is ready. For the secondary controller, each message repeats that setup, also
 * copies the owner's view state, and then fires ready. onReadyState reports the visibility of the
 * matching controller to the listener.
 */
package app.ads.webview;

public final class ViewStateCallback extends cl.AdFormListener {
    public final int mode;
    public final MraidController owner;

    public ViewStateCallback(final MraidController owner, final int mode) {
        super(owner, 6);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onMessage(final String value) {
        final int mode = this.mode;
        switch (mode) {
            case 0: {
                final MraidController owner = this.owner;
                final MraidWebController webController = owner.webController;
                // compareAndSet lets the setup run only once, even if the page-loaded message
                // arrives twice or from another thread; a later call finds pageLoaded already true
                // and does nothing.
                if (owner.viewState == ViewState.LOADING && owner.pageLoaded.compareAndSet(false, true)) {
                    webController.setPlacementType(owner.placementType);
                    webController.setSupportedFeatures(owner.supportedFeatures);
                    webController.setScreenMetrics(owner.screenMetrics);
                    webController.injectJavaScript(null);
                    owner.setViewState(ViewState.DEFAULT);
                    owner.refreshState();
                    // The ready event is sent only once.
                    if (owner.readyEventFired.compareAndSet(false, true)) {
                        webController.injectJavaScript("mraid.fireReadyEvent();");
                    }
                    owner.listener.onWebViewReady(owner, value, webController.webView, webController.visible);
                }
                return;
            }
            default: {
                final MraidController owner = this.owner;
                // Without a secondary controller there is nothing to set up; unlike mode 0 there
                // is no once-only guard, so every message fires the ready event again.
                final MraidWebController secondary = owner.secondaryWebController;
                if (secondary != null) {
                    secondary.setPlacementType(owner.placementType);
                    owner.secondaryWebController.setSupportedFeatures(owner.supportedFeatures);
                    owner.secondaryWebController.setScreenMetrics(owner.screenMetrics);
                    owner.secondaryWebController.setViewState(owner.viewState);
                    owner.secondaryWebController.injectJavaScript(null);
                    owner.secondaryWebController.injectJavaScript("mraid.fireReadyEvent();");
                }
                return;
            }
        }
    }

    @Override
    public final void onReadyState() {
        final int mode = this.mode;
        switch (mode) {
            case 0: {
                final MraidController owner = this.owner;
                owner.listener.onVisibilityChanged(owner, owner.webController.visible);
                return;
            }
            default: {
                final MraidController owner = this.owner;
                final MraidWebController secondary = owner.secondaryWebController;
                // Visibility is reported only while a secondary controller exists.
                if (secondary != null) {
                    owner.listener.onVisibilityChanged(owner, secondary.visible);
                }
                return;
            }
        }
    }
}
