/*
 * Builds display settings for a custom call-to-action end card from one ad response item: an
 * optional CTA icon from the custom_cta asset, a disabled render-option bridge, an end-card mark
 * on the item when a custom_endcard asset exists, a close delay in milliseconds chosen by index,
 * and a fixed timeout. A null item leaves every field unset.
 */
package endcard2;

import adresponse.AdResponseItem;
import adresponse.ResponseAsset;

import android.app.Activity;
import android.text.TextUtils;

import app.dispatch3.ScriptBridge;

import com.lannedor.transport.minsk.R;

import app.core.MraidLogger;

import java.util.ArrayList;

import response.ResponseParser;

import settings.AdSettings;

public final class CustomCtaEndcardConfig {

    public String ctaIcon;
    public AdSettings adSettings;
    public ScriptBridge renderOptions;
    public Integer closeDelayMs;
    public Integer timeoutMs;

    public CustomCtaEndcardConfig(
            Activity context,
            AdResponseItem customResponseItem,
            int index
    ) {
        // With no item, all fields stay null, including the Integer delay and timeout, so readers
        // must handle null.
        if (customResponseItem == null) {
            return;
        }

        ArrayList assets = customResponseItem.assets;

        TextUtils.isEmpty(null);
        ctaIcon = null;
        ResponseAsset customCta = AdResponseItem.findAsset("custom_cta", assets);
        // The icon is taken only when the asset exists and its icon string is non-empty; otherwise
        // ctaIcon stays null.
        if (customCta != null && !TextUtils.isEmpty(customCta.getString("icon"))) {
            ctaIcon = customCta.getString("icon");
            context.getResources().getString(R.string.custom_cta_button);
        } else {
            context.getResources().getString(R.string.custom_cta_button);
        }
        Math.min(2, 10);

        ScriptBridge auctionResponse = new ScriptBridge(7);
        auctionResponse.enabled = false;
        renderOptions = auctionResponse;

        ResponseAsset endcardAsset = AdResponseItem.findAsset("custom_endcard", assets);
        ResponseParser endcardAd = null;
        if (endcardAsset != null) {
            Object lock = ResponseParser.lock;
            endcardAsset.getString("html");
            endcardAd = new ResponseParser();
        }

        // The item is marked as having an end card only when the custom_endcard asset was found.
        if (endcardAd != null) {
            customResponseItem.markEndcard();
        }

        // Index 1 selects the true variant of the close delay and any other index, including 0 or
        // a negative one, selects false; the seconds are scaled to milliseconds, so 5 becomes
        // 5000.
        if (index == 1) {
            closeDelayMs = MraidLogger.closeDelaySeconds(true) * 1000;
        } else {
            closeDelayMs = MraidLogger.closeDelaySeconds(false) * 1000;
        }
        // Timeout is 15000 ms, 15 seconds, whatever the item contains.
        timeoutMs = 15000;
    }
}
