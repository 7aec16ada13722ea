/*
 * Ties an AdBatch to an in-progress flag that starts as false.
 */
package ad.gam;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RequestFlags {

    public final AtomicBoolean inProgress;
    public final AdBatch ad;

    public RequestFlags(AdBatch ad) {
        this.ad = ad;
        this.inProgress = new AtomicBoolean(false);
    }

}
