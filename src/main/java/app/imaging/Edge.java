package app.imaging;

/**
 * Opposite sides share a value, so value alone cannot tell Left from Right.
 */
public enum Edge {
    Left(1),
    Top(2),
    Right(1),
    Bottom(2);

    // 1 for the horizontal sides, 2 for the vertical ones.
    public final int value;

    Edge(int value) {
        this.value = value;
    }
}
