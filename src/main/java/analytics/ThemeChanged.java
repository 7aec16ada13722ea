/*
 * An analytics event recording whether the theme changed to dark, compared and hashed by that one
 * flag.
 */
package analytics;

public final class ThemeChanged implements AnalyticsEvent {
    public final boolean isDark;

    public ThemeChanged(boolean isDark) {
        this.isDark = isDark;
    }

    public final boolean getIsDark() {
        return this.isDark;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ThemeChanged) && this.isDark == ((ThemeChanged) obj).isDark;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        boolean dark = this.isDark;
        // Returns Boolean.hashCode's values, 1231 for true and 1237 for false, which keeps the
        // hash consistent with equals.
        if (dark) {
            return 1231;
        }
        return 1237;
    }

    @Override
    public final String toString() {
        return "ThemeChanged(isDark=" + this.isDark + ")";
    }
}
