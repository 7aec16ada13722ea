/*
 * Pairs an estimated waterfall price with a text label; both are set once in the constructor.
 */
package ad.gam;

import io.bidmachine.protobuf.Waterfall;

public final class PriceInfo {
    public final Waterfall.Result.EstimatedPrice estimatedPrice;
    public final String label;

    public PriceInfo(Waterfall.Result.EstimatedPrice estimatedPrice, String label) {
        this.estimatedPrice = estimatedPrice;
        this.label = label;
    }

}
