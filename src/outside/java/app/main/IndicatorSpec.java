/*
 * Value type pairing a width with an offset. Fields are compared with e3.f_2.a and printed as
 * IndicatorSpec(width=..., offset=...) through e3.f_2.c.
 */
package app.main;

public final class IndicatorSpec {
    public final float offset;
    public final float width;

    public IndicatorSpec(float width, float offset) {
        this.width = width;
        this.offset = offset;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity short-circuits to true. Otherwise other must be an IndicatorSpec, so null gives
        // false, and both fields must match under e3.f_2.a.
        if (this != other) {
            return other instanceof IndicatorSpec
                    && e3.f_2.a(this.width, ((IndicatorSpec) other).width)
                    && e3.f_2.a(this.offset, ((IndicatorSpec) other).offset);
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.offset)
                + (31 * Float.floatToIntBits(this.width));
    }

    @Override
    public final String toString() {
        return l1.a_2.y(
                "IndicatorSpec(width=",
                e3.f_2.c(this.width),
                ", offset=",
                e3.f_2.c(this.offset),
                ")"
        );
    }
}
