/*
 * Reads Build.VERSION.SDK_INT by reflection once, when the class loads, and catches any Throwable,
 * so a missing class or field leaves SDK_INT null.
 */
package app.platform;

import org.jetbrains.annotations.NotNull;

public final class AndroidVersion {
    @NotNull
    public static final AndroidVersion INSTANCE = new AndroidVersion();
    public static final Integer SDK_INT;

    static {
        Integer num;
        try {
            Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            num = obj instanceof Integer ? (Integer) obj : null;
        } catch (Throwable unused) {
            num = null;
        }
        // A value that is not an Integer, or is zero or less, also ends up as null.
        num = num != null && num.intValue() > 0 ? num : null;
        SDK_INT = num;
    }
}
