/*
 * Bridges the waterfall configuration and the mobile ads SDK. buildAdRequest turns a waterfall ad
 * unit into an ad manager request, and the two price helpers turn SDK revenue data into the
 * waterfall's EstimatedPrice message. toEstimatedPrice reads the public paid-event value, while
 * extractEstimatedPrice reaches fields of a loaded ad object by reflection and returns null when
 * they cannot be read. The class holds no state, so its static methods can be called in any order.
 */
package ads.paid;

import android.text.TextUtils;

import com.ralrero.protobuf.DoubleValue;
import com.ralrero.protobuf.StringValue;
import com.ralrero.protobuf.UInt32Value;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import io.bidmachine.protobuf.Waterfall;

import java.util.Iterator;
import java.util.Map;

import reflect.SubscriptionOption;

public abstract class AdUtils {

    /**
     * The request agent is set only when it is non-empty, and a targeting pair is left out when
     * either its key or its value is null or empty, so a half-filled entry never reaches the
     * request.
     */
    public static AdManagerAdRequest buildAdRequest(Waterfall.Configuration.AdUnit adUnit) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        String requestAgent = adUnit.getRequestAgent();
        if (!TextUtils.isEmpty(requestAgent)) {
            builder.setRequestAgent(requestAgent);
        }

        Map<String, String> customTargeting = adUnit.getCustomTargetingMap();
        Iterator<Map.Entry<String, String>> iterator = customTargeting.entrySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                builder.addCustomTargeting(key, value);
            }
        }

        return builder.build();
    }

    /**
     * The micro-unit amount is stored as a double without scaling, so 1,500,000 micros becomes
     * 1500000.0. The precision type code goes into an unsigned 32-bit wrapper.
     */
    public static Waterfall.Result.EstimatedPrice toEstimatedPrice(AdValue value) {
        return Waterfall.Result.EstimatedPrice.newBuilder()
                .setValue(DoubleValue.newBuilder().setValue(value.getValueMicros()).build())
                .setCurrency(StringValue.newBuilder().setValue(value.getCurrencyCode()).build())
                .setPrecision(UInt32Value.newBuilder().setValue(value.getPrecisionType()).build())
                .build();
    }

    // Reads the price fields of the SDK's internal ad object by reflection; any failure yields null.
    public static Waterfall.Result.EstimatedPrice extractEstimatedPrice(Object src, String[] obscurePath) {
        // Catching Throwable also covers a field of an unexpected type: the casts below then
        // throw, and the method falls back to null.
        try {
            Object responseInfo = SubscriptionOption.resolvePath(src, obscurePath);
            if (responseInfo != null) {
                Integer precision = (Integer) SubscriptionOption.readField(responseInfo, responseInfo.getClass(), "b");
                String currency = (String) SubscriptionOption.readField(responseInfo, responseInfo.getClass(), "c");
                Number amount = (Number) SubscriptionOption.readField(responseInfo, responseInfo.getClass(), "d");
                Double value = amount != null ? amount.doubleValue() : null;
                // A price is built when at least one field is present, and only the present fields
                // are set. For example, precision 2 with no currency or amount yields a message
                // holding only the precision.
                if (precision != null || currency != null || value != null) {
                    Waterfall.Result.EstimatedPrice.Builder estimatedPrice = Waterfall.Result.EstimatedPrice.newBuilder();
                    if (value != null) {
                        estimatedPrice.setValue(DoubleValue.newBuilder().setValue(value).build());
                    }
                    if (currency != null) {
                        estimatedPrice.setCurrency(StringValue.newBuilder().setValue(currency).build());
                    }
                    if (precision != null) {
                        estimatedPrice.setPrecision(UInt32Value.newBuilder().setValue(precision).build());
                    }

                    return estimatedPrice.build();
                }
            }
        } catch (Throwable ignored) {
        }

        return null;
    }
}
