/*
 * A parsed ad built from a bid response that always reports itself as static.
 */
package app.brarero;

import com.ralrero.protobuf.adcom.Ad;

public final class StaticDisplayAd extends ads.ParsedAd {

    @Override
    public final boolean isStatic() {
        return true;
    }

    public StaticDisplayAd(Ad ad) {
        super(ad);
    }

}
