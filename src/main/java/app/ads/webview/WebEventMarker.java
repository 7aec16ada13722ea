/*
 * Empty marker interface that declares no methods, so implementers take on no required behaviour.
 */
package app.ads.webview;

public interface WebEventMarker {
}
