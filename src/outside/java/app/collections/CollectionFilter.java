/*
 * Function selected by kind: kinds 0 and 1 test whether the stored collection contains the
 * argument, and any other kind casts the argument to a List and keeps only elements also in the
 * collection.
 */
package app.collections;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CollectionFilter implements Function1 {
    public final int kind;
    public final Collection collection;

    public CollectionFilter(final Collection collection, final int kind) {
        this.kind = kind;
        this.collection = collection;
    }

    @Override
    public final Object invoke(final Object o) {
        boolean result;
        switch (kind) {
            case 0: {
                result = collection.contains(o);
                break;
            }

            case 1: {
                result = collection.contains(o);
                break;
            }

            default: {
                // Returns retainAll's result, true only if the list was changed.
                result = ((List)o).retainAll(collection);
                break;
            }
        }
        return result;
    }
}
