/*
 * An analytics event recording whether the route list mode is now grid, compared and hashed by
 * that one flag.
 */
package analytics;

public final class RouteListModeChanged implements AnalyticsEvent {
    public final boolean isGrid;

    public RouteListModeChanged(boolean isGrid) {
        this.isGrid = isGrid;
    }

    public final boolean getIsGrid() {
        return this.isGrid;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof RouteListModeChanged) && this.isGrid == ((RouteListModeChanged) obj).isGrid;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        boolean grid = this.isGrid;
        // 1231 and 1237 are what Boolean.hashCode gives for true and false, so equal events hash
        // alike.
        if (grid) {
            return 1231;
        }
        return 1237;
    }

    @Override
    public final String toString() {
        return "RouteListModeChanged(isGrid=" + this.isGrid + ")";
    }
}
