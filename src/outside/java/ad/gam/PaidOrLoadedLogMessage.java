/*
 * Builds a log line for a paid or a loaded event of a cached unit, computing the text only when
 * get is called.
 */
package ad.gam;

import io.bidmachine.protobuf.Waterfall;

import logging.MessageSupplier;

import text.StringFormatter;

public final class PaidOrLoadedLogMessage implements MessageSupplier {
    /**
     * 0 means a paid event; any other value means a loaded event.
     */
    public final int type;
    public final CachedUnit ad;
    public final Waterfall.Result.EstimatedPrice price;

    public PaidOrLoadedLogMessage(CachedUnit internalAd, Waterfall.Result.EstimatedPrice estimatedPrice, int i) {
        this.type = i;
        this.ad = internalAd;
        this.price = estimatedPrice;
    }

    @Override
    public final Object get() {
        String adUnit;
        String price;
        String prefix;
        // Both branches describe the same unit and price; only the prefix differs.
        switch (this.type) {
            case 0:
                adUnit = LogMessages.describeAdUnit(this.ad.adUnit);
                price = LogMessages.describePrice(this.price);
                prefix = "onPaidEvent (";
                break;

            default:
                adUnit = LogMessages.describeAdUnit(this.ad.adUnit);
                price = LogMessages.describePrice(this.price);
                prefix = "onAdLoaded (";
                break;
        }

        // For type 0 the parts form "onPaidEvent (adUnitId - <id>, price - <price>, estimated
        // price - ...)", with the closing parenthesis added last.
        return StringFormatter.join(
                prefix,
                adUnit,
                ", ",
                price,
                ")"
        );
    }
}
