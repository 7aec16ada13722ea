/*
 * Formats price and ad unit details as log text.
 */
package ad.gam;

import io.bidmachine.protobuf.Waterfall;

public abstract class LogMessages {
    public static String describePrice(Waterfall.Result.EstimatedPrice estimatedPrice) {
        // A null price gives "estimated price - null"; otherwise the value, currency and precision
        // are each unwrapped with getValue and joined.
        return estimatedPrice == null ? "estimated price - null" : "estimated price - " + estimatedPrice.getValue().getValue() + " " + estimatedPrice.getCurrency().getValue() + ", " + "precision - " + estimatedPrice.getPrecision().getValue();
    }

    public static String describeAdUnit(Waterfall.Configuration.AdUnit adUnit) {
        return "adUnitId - " + adUnit.getAdUnitId() + ", price - " + adUnit.getPrice();
    }
}
