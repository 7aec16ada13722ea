/*
 * Pairs a broadcast receiver with its intent filter, plus registered and dead flags that callers
 * set; toString prints the receiver and the filter and marks dead records.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public final class ReceiverRecord {
    public final BroadcastReceiver receiver;
    public final IntentFilter filter;
    public boolean registered;
    public boolean dead;

    /**
     * The arguments come filter first, then receiver.
     */
    public ReceiverRecord(IntentFilter intentFilter, BroadcastReceiver inReceiver) {
        filter = intentFilter;
        receiver = inReceiver;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("Receiver{");
        sb.append(receiver);
        sb.append(" filter=");
        sb.append(filter);
        // Gives "Receiver{<receiver> filter=<filter> DEAD}" for a dead record and the same text
        // without " DEAD" otherwise.
        if (dead) {
            sb.append(" DEAD");
        }
        sb.append("}");
        return sb.toString();
    }
}
