/*
 * Builds log text about an AdBatch's waterfall progress when get is called.
 */
package ad.gam;

import logging.MessageSupplier;

public final class WaterfallLogMessage implements MessageSupplier {

    public final int type;
    public final AdBatch ad;

    public WaterfallLogMessage(AdBatch ad, int type) {
        this.type = type;
        this.ad = ad;
    }

    @Override
    public final Object get() {
        String suffix;
        // Types 0, 1 and 2 map to their own messages; any other value, such as 3, gives "
        // onWaterfallRequestSuccess".
        switch (this.type) {
            case 0:
                suffix = " Fail to start loading waterfall";
                break;
            case 1:
                suffix = " Loading completed";
                break;
            case 2:
                suffix = " Request next waterfall";
                break;
            default:
                suffix = " onWaterfallRequestSuccess";
        }

        // The storage value is wrapped in parentheses, and each suffix already starts with a
        // space.
        return "(" + this.ad.storage + ")" + suffix;
    }
}
