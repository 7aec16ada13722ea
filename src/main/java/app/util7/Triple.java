package app.util7;

/**
 * Represents a triad (a tuple of three elements).
 * @param <A> the type of the first element
 * @param <B> the type of the second element
 * @param <C> the type of the third element
 */
public final class Triple<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    /**
     * Stores the three values as given; any of them may be null.
     */
    public Triple(final A a, final B b, final C c) {
        this.first = a;
        this.second = b;
        this.third = c;
    }
}
