/*
 * Describes a run of size items starting at startIndex, together with its source. The constructor
 * checks that startIndex >= 0 and size > 0.
 */
package lazylayout;

public final class PageRange {
    public final GamAd source;
    public final int startIndex;
    public final int size;

    public PageRange(int startIndex, int size, GamAd gamAd) {
        this.startIndex = startIndex;
        this.size = size;
        this.source = gamAd;
        if (!(startIndex >= 0)) {
            d0.Checks.fail("startIndex should be >= 0");
        }
        if (!(size > 0)) {
            d0.Checks.fail("size should be > 0");
        }
    }
}
