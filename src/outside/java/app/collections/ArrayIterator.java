/*
 * List iterator with two modes chosen by constructor: kind 0 walks an Object array by index, and
 * kind 1 yields a single element. Single mode passes size 1 to the base, so next and previous
 * return the same stored object while index moves between 0 and 1.
 */
package app.collections;

import java.util.NoSuchElementException;

public final class ArrayIterator extends BaseListIterator {
    public final int kind;
    public final Object array;

    public ArrayIterator(final Object[] array, int index, final int size) {
        super(index, size, 0);
        this.kind = 0;
        this.array = array;
    }

    @Override
    public final Object next() {
        if (kind != 0) {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            ++index;
            return array;
        } else {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            return ((Object[])array)[index++];
        }
    }

    @Override
    public final Object previous() {
        if (kind != 0) {
            if (!hasPrevious()) {
                throw new NoSuchElementException();
            }
            --index;
            return array;
        } else {
            if (!hasPrevious()) {
                throw new NoSuchElementException();
            }
            // Pre-decrement makes previous return the element just before the cursor, e.g. index 3
            // returns array[2] and leaves index at 2.
            return ((Object[])array)[--index];
        }
    }

    public ArrayIterator(final Object array, final int n) {
        super(n, 1, 0);
        this.kind = 1;
        this.array = array;
    }
}
