/*
 * An analytics event recording a permission request's outcome as two flags, with value equality so
 * that events with the same flags compare and hash equal.
 */
package analytics;


public final class PermissionResult implements AnalyticsEvent {
    public final boolean granted;

    public final boolean permanentlyDenied;

    public PermissionResult(boolean granted, boolean permanentlyDenied) {
        this.granted = granted;
        this.permanentlyDenied = permanentlyDenied;
    }

    @Override
    public final boolean equals(Object obj) {
        // An identical reference skips the field checks and returns true.
        if (this != obj) {
            if (!(obj instanceof PermissionResult)) {
                return false;
            }
            PermissionResult other = (PermissionResult) obj;
            if (this.granted != other.granted || this.permanentlyDenied != other.permanentlyDenied) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the flags as a two-field data class does: granted=true and
        // permanentlyDenied=false give 1231*31 + 1237 = 39398.
        return Boolean.hashCode(this.permanentlyDenied) + (Boolean.hashCode(this.granted) * 31);
    }

    @Override
    public final String toString() {
        return "PermissionResult(granted=" + this.granted + ", permanentlyDenied=" + this.permanentlyDenied + ")";
    }
}
