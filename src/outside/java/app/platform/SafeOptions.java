/*
 * Builds BaseOptions with 0; the no-argument form delegates to the int form.
 */
package app.platform;

import app.base.BaseOptions;

public class SafeOptions extends BaseOptions {
    public SafeOptions() {
        this(0);
    }

    public SafeOptions(int i) {
        super(0);
    }
}
