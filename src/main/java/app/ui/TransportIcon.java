/*
 * Pairs each transport type with its icon drawable. getAll builds the three pairs on its first
 * call, caches them in the static values array and returns that same array on later calls.
 */
package app.ui;

import com.lannedor.transport.data.TransportType;
import com.lannedor.transport.minsk.R;

public final class TransportIcon {
    public static TransportIcon[] values;
    public final TransportType transportType;
    public final int iconRes;

    public TransportIcon(TransportType transportType, int iconRes) {
        this.transportType = transportType;
        this.iconRes = iconRes;
    }

    public static TransportIcon[] getAll() {
        if (values == null) {
            values = new TransportIcon[]{
                new TransportIcon(TransportType.BUS, R.drawable.ic_bus),
                new TransportIcon(TransportType.TROL, R.drawable.ic_troll),
                new TransportIcon(TransportType.TRAM, R.drawable.ic_tram)
            };
        }
        // Every caller shares this one array, so writing into it changes what all later getAll
        // calls return.
        return values;
    }
}
