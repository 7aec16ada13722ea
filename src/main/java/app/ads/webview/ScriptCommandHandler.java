/*
 * Contract for running named commands with a parameter map, and for resolving scripts or checking
 * whether they are supported.
 */
package app.ads.webview;

import java.util.HashMap;

public interface ScriptCommandHandler {
    boolean handleCommand(String command, HashMap params);

    String resolveScript(String script);

    boolean isSupported(String script);
}
