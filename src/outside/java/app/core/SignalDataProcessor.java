/*
 * Checks a JSON signal string and reports failures to an ErrorCallback as NextGenError objects,
 * each with its own message and a number assigned to b. The constructor gets the client and
 * session from DebugLogger and calls initialize and prepare before storing them. In process, JSON
 * that SignalParser accepts reaches the zone-id check, which reports 8. Invalid JSON reports 9,
 * OutOfMemoryError reports 10 and AndroidRuntimeException reports 11. Nothing is reported when no
 * callback was given.
 */
package app.core;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.verve.ng.sdk.NextGenError;

import network.nextgen.NextGenClient;

import org.json.JSONObject;

import ad.bridge.AdBridge;
import app.sdk.DebugLogger;
import app.sdk.Session;
import app.signal.SignalParser;

public final class SignalDataProcessor {
    public final Session session;
    public final NextGenClient signalService;
    /**
     * process overwrites this on each call.
     */
    public ErrorCallback errorCallback;
    public boolean handled;

    public SignalDataProcessor() {
        NextGenClient client = DebugLogger.createNextGenClient();
        Session s = DebugLogger.createSession();
        DebugLogger.initialize();
        DebugLogger.prepare();
        this.signalService = client;
        this.session = s;
    }

    public final void process(String signalData, ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        try {
            // Malformed JSON throws JSONException, a checked exception that the last catch handles
            // by reporting "Invalid signal data provided".
            JSONObject jsonData = new JSONObject(signalData);
            // The parse result is not kept; only whether parsing throws affects the outcome.
            new SignalParser().parse(jsonData);
            // No zone id is available here, so this branch is always taken
            if (TextUtils.isEmpty(null)) {
                // With no callback, the failure goes unreported.
                if (this.errorCallback != null) {
                    NextGenError error = new NextGenError("Invalid zone id provided");
                    error.b = 8;
                    this.errorCallback.onError(error);
                }
            } else if (TextUtils.isEmpty(null)) {
                if (this.errorCallback != null) {
                    NextGenError error = new NextGenError("An internal error has occurred in the NextGen SDK");
                    error.b = 22;
                    this.errorCallback.onError(error);
                }
            } else if (this.signalService != null) {
                String sessionId = session != null ? session.getId() : "";
                AdBridge bridge = new AdBridge();
                bridge.processor = this;
                this.signalService.send(null, sessionId, bridge);
            } else if (this.errorCallback != null) {
                NextGenError error = new NextGenError("An internal error has occurred in the NextGen SDK");
                error.b = 22;
                this.errorCallback.onError(error);
            }
        } catch (OutOfMemoryError e) {
            if (DebugLogger.instance != null) {
                DebugLogger.cleanup();
            }
            MraidLogger.d("SignalDataProcessor", e.getMessage(), null);
            if (this.errorCallback != null) {
                NextGenError error = new NextGenError("Out of Memory");
                error.b = 10;
                this.errorCallback.onError(error);
            }
        } catch (RuntimeException e) {
            DebugLogger.reset();
            MraidLogger.d("SignalDataProcessor", e.getMessage(), null);
            if (e instanceof AndroidRuntimeException && this.errorCallback != null) {
                NextGenError error = new NextGenError("view can only be set inside its original thread");
                error.b = 11;
                this.errorCallback.onError(error);
            }
        } catch (Exception e) {
            DebugLogger.reset();
            MraidLogger.d("SignalDataProcessor", e.getMessage(), null);
            if (this.errorCallback != null) {
                NextGenError error = new NextGenError("Invalid signal data provided");
                error.b = 9;
                this.errorCallback.onError(error);
            }
        }
    }
}
