/*
 * Produces a message string only when invoke runs, with kind choosing the prefix that is joined to
 * value.
 */
package app.bridge;

import app.coroutines.CommonUtils;

import com.inmobi.media.gi_2;

import kotlin.jvm.functions.Function0;

public final class MessageSupplier implements Function0 {
    public final String value;
    public final int kind;

    public MessageSupplier(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Case order does not matter in a switch: kinds 0 and 8 both give the "handleJsCommand - "
        // form, 1 to 6 name a callback, and any kind outside 0 to 8 takes the default branch.
        switch (kind) {
            default:
                return gi_2.l(value);
            case 0:
                return CommonUtils.concatTwo("handleJsCommand - ", value);
            case 1:
                return CommonUtils.concatTwo("Callback - onExpand: ", value);
            case 2:
                return CommonUtils.concatTwo("Callback - onOpen: ", value);
            case 3:
                return CommonUtils.concatTwo("Callback - onOpenPrivacySheet: ", value);
            case 4:
                return CommonUtils.concatTwo("Callback - onStorePicture: ", value);
            case 5:
                return CommonUtils.concatTwo("Callback - onPlayVideo: ", value);
            case 6:
                return CommonUtils.concatTwo("Callback - onCalendarEvent: ", value);
            case 7:
                // Kind 7 returns value unchanged, with no prefix.
                return value;
            case 8:
                return CommonUtils.concatTwo("handleJsCommand - ", value);
        }
    }
}
