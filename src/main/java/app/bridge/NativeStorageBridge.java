/*
 * Declares four storage actions for script commands: isSupported checks the allowed list,
 * resolveScript removes a fixed-length prefix, and handleCommand checks that the required
 * parameters are present.
 */
package app.bridge;

import app.ads.webview.ScriptCommandHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class NativeStorageBridge implements ScriptCommandHandler {
    public static final List<String> ALLOWED_ACTIONS = Arrays.asList("readFile", "writeFile", "readDefaults", "writeDefaults");

    @Override
    public final boolean isSupported(String command) {
        return ALLOWED_ACTIONS.contains(command);
    }

    @Override
    public final String resolveScript(String script) {
        return script.substring(16);
    }

    @Override
    public final boolean handleCommand(String command, HashMap params) {
        // Writes need both "path" and "data" and reads need only "path"; any other command returns
        // true, and a null command throws NullPointerException from the string switch.
        switch (command) {
            case "writeFile":
            case "writeDefaults":
                return params.containsKey("path") && params.containsKey("data");
            case "readFile":
            case "readDefaults":
                return params.containsKey("path");
            default:
                return true;
        }
    }
}
