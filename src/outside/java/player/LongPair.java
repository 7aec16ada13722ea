/*
 * Immutable pair of two longs compared by value, so it can serve as a hash key.
 */
package player;

public final class LongPair {
    public final long second;
    public final long first;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object sObj) {
        if (this == sObj) {
            return true;
        } else if (!(sObj instanceof LongPair)) {
            return false;
        }
        LongPair cast = (LongPair) sObj;
        return this.first == cast.first && this.second == cast.second;
    }

    @Override
    public final int hashCode() {
        // Only the low 32 bits of each value feed the hash; for example (1, 2) gives 1*31+2 = 33.
        // Pairs that differ only in higher bits collide, but equals still tells them apart.
        return (((int) this.first) * 31) + ((int) this.second);
    }
}
