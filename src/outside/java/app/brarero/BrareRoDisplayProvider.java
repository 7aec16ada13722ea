/*
 * Builds display placements for bid requests and turns display bid responses into parsed ads.
 * createPlacement describes the slot as MRAID 2.0 and OMID 1.0 capable, with image MIME types and
 * a size in dips from getSize. It adds interstitial and fullscreen-position flags when the
 * fullscreen flag is set, and attaches a header-bidding placement extension. createAd first asks
 * resolveAd from the base class for an ad and falls back to a DisplayEventsAd built from the
 * markup. On either path it stores the creative's width and height in the ad's params.
 */
package app.brarero;

import android.text.TextUtils;
import android.util.Size;

import com.ralrero.protobuf.Any;
import com.ralrero.protobuf.Message;
import com.ralrero.protobuf.adcom.Ad;
import com.ralrero.protobuf.adcom.ApiFramework;
import com.ralrero.protobuf.adcom.Placement;
import com.ralrero.protobuf.adcom.PlacementPosition;
import com.ralrero.protobuf.adcom.SizeUnit;

import io.bidmachine.AdContentType;
import io.bidmachine.AdPlacementConfig;
import io.bidmachine.AdsType;
import io.bidmachine.Constants;
import io.bidmachine.ContextProvider;
import io.bidmachine.protobuf.headerbidding.HeaderBiddingPlacement;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class BrareRoDisplayProvider extends BidRequestBase {

    /**
     * Set once at construction; when true, every placement this provider builds is marked
     * interstitial at the fullscreen position.
     */
    public final boolean fullscreen;

    public BrareRoDisplayProvider(boolean fullscreen) {
        super(AdContentType.Static);
        this.fullscreen = fullscreen;
    }

    /**
     * Returns null when the bid has no display object, or when resolveAd yields nothing and the
     * markup is empty.
     */
    @Override
    public final ads.ParsedAd createAd(Ad ad) {
        if (ad.hasDisplay()) {
            Ad.Display display = ad.getDisplay();
            ads.ParsedAd baseAd = resolveAd(ad);
            if (baseAd == null) {
                if (TextUtils.isEmpty(display.getAdm())) {
                    return null;
                } else {
                    // Fallback path: the ad is built from the raw markup, which is also copied
                    // into params under "creativeAdm".
                    baseAd = new DisplayEventsAd(ad);
                    String creativeAdm = display.getAdm();
                    if (!TextUtils.isEmpty(creativeAdm)) {
                        baseAd.getParams().put("creativeAdm", creativeAdm);
                    }
                }
            }

            // Width and height are written on both paths, whether resolveAd supplied the ad or the
            // fallback did.
            int width = display.getW();
            baseAd.getParams().put("width", width);

            int height = display.getH();
            baseAd.getParams().put("height", height);

            return baseAd;
        }
        return null;
    }

    @Override
    public final Message.Builder createPlacement(ContextProvider contextProvider,
                                request.AdRequestParams config,
                                AdsType adsType,
                                Collection networks,
                                List supplyAds,
                                AdPlacementConfig placementConfig,
                                int floor) {
        Size size = getSize(contextProvider, config);
        Placement.DisplayPlacement.Builder placementBuilder = Placement.DisplayPlacement.newBuilder()
                .addApi(ApiFramework.API_FRAMEWORK_MRAID_2_0)
                .addApi(ApiFramework.API_FRAMEWORK_OMID_1_0)
                .setUnit(SizeUnit.SIZE_UNIT_DIPS)
                .addAllMime(Arrays.asList(Constants.IMAGE_MIME_TYPES))
                .setW(size.getWidth())
                .setH(size.getHeight());
        if (fullscreen) {
            placementBuilder.setInstl(true);
            placementBuilder.setPos(PlacementPosition.PLACEMENT_POSITION_FULLSCREEN);
        }

        HeaderBiddingPlacement.Builder builder =
                createBrareRoPlacement(contextProvider, config, adsType, networks, supplyAds, floor);
        // With no placement config, the header-bidding builder is packed as the extension
        // unchanged.
        if (placementConfig == null && builder != null) {
            placementBuilder.addExtProto(Any.pack(builder.build()));
            return placementBuilder;
        }

        // With a config, it is merged with the builder, which may be null. When both are null, no
        // extension is attached.
        if (placementConfig != null) {
            placementBuilder.addExtProto(Any.pack(BidRequestBase.mergePlacementConfig(placementConfig, builder)));
        }

        return placementBuilder;
    }

    /**
     * Ignores the request and returns the device screen size; it is public and non-final, so
     * subclasses can supply another size.
     */
    public Size getSize(ContextProvider contextProvider, request.AdRequestParams adRequest) {
        return utils.DeviceUtils.getScreenSize(contextProvider.getContext());
    }
}
