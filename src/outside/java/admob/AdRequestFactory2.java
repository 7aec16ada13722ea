/*
 * Builds AdMob ad requests that carry the request agent's name and an AdMobAdapter extras bundle;
 * buildRequest adds the ad string only when it is non-empty.
 */
package admob;

import app.coroutines.CommonUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import adconfig.AdsContext;

public final class AdRequestFactory2 {
    public AdsContext requestAgent;

    /**
     * requestAgent must be set beforehand and adString must not be null, or a NullPointerException
     * is thrown.
     */
    public final AdRequest buildRequest(String adString) {
        return adString.isEmpty() ? newBuilder().build() : newBuilder().setAdString(adString).build();
    }

    public final AdRequest.Builder newBuilder() {
        return new AdRequest.Builder()
                .setRequestAgent(this.requestAgent.agentName)
                .addNetworkExtrasBundle(AdMobAdapter.class, CommonUtils.bundleOf("query_info_type", "requester_type_5"));
    }
}
