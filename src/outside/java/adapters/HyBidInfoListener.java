/*
 * One string-holding object serves several callback interfaces, and kind picks the branch. b()
 * returns the string unchanged for kind 2 and with hyphens removed otherwise. get() builds a
 * gradient parameter error. d() and onInfoLoaded pass the string on.
 */
package adapters;

import com.applovin.impl.h9_2;

import io.sentry.d1_2;
import io.sentry.h4_2;
import io.sentry.protocol.v_2;
import io.sentry.util.s_2;

import java.nio.charset.Charset;

import net.pubnative.lite.sdk.DeviceInfo;
import net.pubnative.lite.sdk.HyBid;

import supplier.ValueSupplier;

public final class HyBidInfoListener implements ValueSupplier,
        io.sentry.util.h_2, h4_2, DeviceInfo.Listener{

    public final int kind;

    public final String value;

    /**
     * kind is fixed at 4 here and the v_2 argument is not stored.
     */
    public HyBidInfoListener(v_2 ignored, String value) {
        this.kind = 4;
        this.value = value;
    }

    public HyBidInfoListener(String s, int i) {
        this.kind = i;
        value = s;
    }

    @Override
    public Object b() {
        switch (kind) {
            default: {
                Charset charset = s_2.a;
                // The "0000-0000" shorthand is widened before the hyphens are stripped; any other
                // value just loses its hyphens, so "a1-b2" becomes "a1b2".
                return (value.equals("0000-0000") ? "00000000-0000-0000-0000-000000000000" : value)
                        .replace("-", "");
            }
            case 2: return value;
        }
    }

    @Override
    public void d(d1_2 target) {
        target.p(value);
    }

    @Override
    public Object get() {
        switch (kind) {
            default: {
                return h9_2.o(value, "$direction", "Incorrect gradient direction parameter - ", value);
            }
            // Kind 0 reports the gradient type, and every other kind, including 4, reports the
            // direction.
            case 0: {
                return h9_2.o(value, "$type", "Incorrect gradient type parameter - " , value);
            }
        }
    }

    @Override
    public void onInfoLoaded() {
        HyBid.c(value);
    }
}
