/*
 * Builds the header-bidding log line for a collector only when get is called: mode 0 reports a
 * timeout failure, and any other mode reports that collection finished.
 */
package app.brarero;

public final class BrareRoStatusMessage implements logging.MessageSupplier {

    public final BidRequestContext collector;
    public final int mode;

    public BrareRoStatusMessage(BidRequestContext collector, int mode) {
        this.mode = mode;
        this.collector = collector;
    }

    @Override
    public final Object get() {
        switch (mode) {
            default: {
                return collector.adsType + " (" + collector.adContentType + ") - Header bidding collect finished";
            }
            case 0: {
                return collector.adsType + " (" + collector.adContentType + ") - Header bidding collect fail: timeout";
            }
        }
    }
}
