/*
 * Contract for an object that supplies a Context, placement parameters and a custom URL, and that
 * issues ad requests.
 */
package network.nextgen;

import android.content.Context;

import org.json.JSONObject;

import model.PlatformTarget;
import request.RequestListener;

public interface AdRequestHost {
    Context getContext();

    void setCustomUrl(String customUrl);

    void requestAd(PlatformTarget zone, String sid, RequestListener callback);

    JSONObject getPlacementParams();
}
