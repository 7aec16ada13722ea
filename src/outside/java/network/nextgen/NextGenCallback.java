/*
 * Turns the raw HTTP outcome of a NextGen ad request into a NextGenError and passes it to a
 * FailureCallback. Both onSuccess and onFailure first report the request id, the response text or
 * error message, and the start time to NextGenClient.reportResult. Each then builds the error with
 * its b field set. onStart does nothing.
 */
package network.nextgen;

import android.util.Log;

import com.verve.ng.sdk.NextGenError;

import org.json.JSONObject;

import http.HttpCallback;
import model.ApiResponse;
import response.AdResponse;

public final class NextGenCallback implements HttpCallback {
    public final NextGenClient client;
    public final String requestId;
    public final long startTimeMillis;
    public final FailureCallback callback;

    public NextGenCallback(NextGenClient client, String requestId,
                    long startTimeMillis, FailureCallback callback) {
        this.client = client;
        this.requestId = requestId;
        this.startTimeMillis = startTimeMillis;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String str) {
        NextGenClient.reportResult(client, requestId, str, startTimeMillis);
        AdResponse response = null;
        Exception error = null;

        try {
            JSONObject json = new JSONObject(str);
            ApiResponse bannerResponse = new ApiResponse();
            bannerResponse.fromJson(json);
            response = bannerResponse;
        } catch (Exception parseError) {
            error = parseError;
        } catch (Error parseError) {
            error = new NextGenError(
                    "NGSDKApiClient - Parse error",
                    parseError
            );
            ((NextGenError)error).b = 2;
        }

        if (error != null) {
            error = new NextGenError(
                    "NGSDKApiClient - Parse error",
                    error
            );
            ((NextGenError)error).b = 2;
            callback.onFailure(error);
            return;
        }

        if (response == null) {
            error = new NextGenError("NGSDKApiClient - Parse error");
            ((NextGenError)error).b = 2;
            callback.onFailure(error);
            return;
        }

        if ("ok".equals(null)) {
            error = new NextGenError("NextGen - No fill");
            ((NextGenError)error).b = 1;
            callback.onFailure(error);
            return;
        }

        Log.d(
                "NGSDKApiClient",
                "NextGen - Server error: null"
        );
        error = new Exception((String)null);
        NextGenError error2 = new NextGenError(
                "NextGen - Server error: ",
                error
        );
        error = error2;
        ((NextGenError)error).b = 3;
        callback.onFailure(error);
    }

    @Override
    public final void onFailure(Throwable e) {
        NextGenClient.reportResult(client, requestId, e.getMessage(), startTimeMillis);
        Log.d(
                "NGSDKApiClient",
                "NextGen - Server error: " + e.getMessage()
        );

        NextGenError error = new NextGenError(
                "NextGen - Server error: ",
                e
        );

        error.b = 3;
        callback.onFailure(error);
    }

    @Override
    public final void onStart() {
        // No-op
    }
}
