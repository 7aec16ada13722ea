/*
 * Runnable that forwards two strings to one of two static c methods, chosen by mode.
 */
package task.dispatch;

import com.mbridge.msdk.config.component.common.util.c_2;
import com.mbridge.msdk.config.component.common.util.d_2;

public final class ConfigUpdateTask implements Runnable {
    public final int mode;
    public final String first;
    public final String second;

    public ConfigUpdateTask(String first, String second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Only mode 0 goes to c_2.c; every other value, such as 1 or -3, goes to d_2.c.
        switch (mode) {
            case 0 :
                c_2.c(first, second);
                return;
            default:
                d_2.c(first, second);
                return;
        }
    }
}
