/*
 * Receives either a Uri with an AdLoader2 for an l3_2 instance or a close signal for that
 * instance.
 */
package app.jobs;

import android.net.Uri;

import app.vast.AdLoader2;

import com.appodeal.ads.l3_2;

public interface MediaCallback {
    void onResult(l3_2 networkAd, Uri uri, AdLoader2 adLoader);

    void onClose(l3_2 networkAd);
}
