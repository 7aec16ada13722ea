/*
 * List iterator over a trie-backed list: a node iterator walks the full blocks first, then reads
 * continue from the tail array, both tracked by one shared index.
 */
package app.collections;

import java.util.NoSuchElementException;

public final class TrieIterator extends BaseListIterator {
    public final Object[] tail;
    public final TrieNodeIterator root;

    public TrieIterator(final Object[] array, final int n, final Object[] tail, int d, final int n2) {
        super(n, d, 0);
        this.tail = tail;
        // start of the 32-element block holding the last element
        d = d - 1 & -32;
        final int start;
        // Example: size 70 gives d = 69 & -32 = 64, so a start index above 64 is clamped to 64 for
        // the node iterator.
        if (n > d) {
            start = d;
        }
        else {
            start = n;
        }
        this.root = new TrieNodeIterator(array, start, d, n2);
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        final TrieNodeIterator root = this.root;
        if (root.hasNext()) {
            ++index;
            return root.next();
        }
        // Tail positions are offset by the node iterator's size.
        return tail[index++ - root.size];
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        if (this.index <= (this.root).size) {
            --this.index;
            return (this.root).previous();
        }
        --this.index;
        return this.tail[this.index - (this.root).size];
    }
}
