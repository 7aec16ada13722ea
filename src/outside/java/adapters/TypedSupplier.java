/*
 * One class serves several supplier and callback interfaces, with kind chosen at construction
 * deciding what each call returns. b() yields an empty r6_2, a new v4_2, a 16-character random id
 * or a FrameMetricsAggregator. get() yields a fixed error text or an AdRequest value. c() always
 * gives null, a() ignores its argument, and the clock reads uptime.
 */
package adapters;

import android.os.SystemClock;

import androidx.core.app.FrameMetricsAggregator;

import io.bidmachine.AdRequest;
import io.sentry.c7;
import io.sentry.d4_2;
import io.sentry.r6_2;
import io.sentry.util.o_2;
import io.sentry.util.q_2;
import io.sentry.util.u_2;
import io.sentry.v4_2;
import io.sentry.z1_2;

import supplier.ValueSupplier;

public final class TypedSupplier implements ValueSupplier, z1_2,
        io.sentry.util.h_2, d4_2, io.sentry.transport.f_2{

    public final int kind;

    /**
     * kind selects the branch in both b() and get() and never changes afterwards.
     */
    public TypedSupplier(int i){
        kind = i;
    }

    @Override
    public Object b() {
        switch (kind) {
            case 23: {
                return r6_2.empty();
            }
            case 25: {
                return new v4_2();
            }
            case 26: {
                // random 64-bit value with the high nibble of byte 6 set to 4
                o_2 sentryUuidGeneratorSecureRandom = q_2.a();
                byte[] data = new byte[8];
                sentryUuidGeneratorSecureRandom.e(data);

                // Masking with 15 keeps the low four bits and OR-ing 64 forces the high four to
                // 0100; for example, byte 0xA7 becomes 0x47.
                data[6] &= 15;
                data[6] |= 64;

                long msb = 0;
                // Packs the eight bytes big-endian with byte 0 highest; & 0xff stops negative
                // bytes from sign-extending over the bits already shifted in.
                for (int i = 0; i < 8; i++) {
                    msb = (msb << 8) | (data[i] & 0xff);
                }

                char[] buffer = new char[16];
                u_2.a(buffer, msb);

                return new String(buffer);
            }
            // Any kind other than 23, 25 or 26 gets a new FrameMetricsAggregator.
            default: {
                return new FrameMetricsAggregator();
            }
        }
    }

    @Override
    public Object c() {
        // Always returns null, whatever kind is.
        return null;
    }

    @Override
    public Object get(){
        // Kinds 0 to 17 each return a fixed message, kinds 18 to 20 delegate to AdRequest, and
        // every other kind returns "Request start".
        switch (kind){
            default: return "Request start";
            case 18: return AdRequest.e();
            case 19: return AdRequest.c();
            case 20: return AdRequest.i();
            // backgroundSource
            case 9: return "BackgroundSource don't found. Can't create Color";
            case 12: return "BackgroundSource don't found. Set one of: color, gradient";
            case 11: return "BackgroundSource don't found. Can't create Image";
            //colorSource
            case 3: return "ColorSource don't found. Can't parse context color";
            case 4: return "ColorSource don't found. Can't create context gradient";
            case 5: return "ColorSource don't found. Can't parse color";
            case 6: return "ColorSource don't found. Can't create Gradient";
            case 7: return "ColorSource don't found. Set one of: color, gradient, context_color, context_gradient";
            // placeholderSource
            case 1: return "PlaceholderSource don't found. Can't create Image";
            case 17: return "PlaceholderSource don't found. Can't create Color";
            case 2: return "PlaceholderSource don't found. Set one of: name, color, gradient";
            case 10: return "Not all colors were parsed, check if the colors are specified correctly";
            case 8: return "Failed to parse all colors. Check if colors are specified correctly.";
            //resources
            case 14: return "ResourceSource don't found. Set one of: base64, url, payload";
            case 13: return "ResourceSource don't found. Set one of: html, xml";
            //brokenCreativeDetection
            case 15: return "BrokenCreativeDetector algorithms is empty";
            case 16: return "Not all BrokenCreativeDetector algorithms were applied, check if the algorithms are specified correctly";
            //viewability
            case 0: return "Can't create ViewabilityTrackerParams";
        }
    }

    @Override
    public void a(c7 value) {}

    @Override
    public long getCurrentTimeMillis() {
        // uptimeMillis counts from boot and stops during deep sleep, so it never jumps when the
        // wall clock is changed.
        return SystemClock.uptimeMillis();
    }
}
