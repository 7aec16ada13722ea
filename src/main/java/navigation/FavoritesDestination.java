/*
 * Serializable singleton navigation destination with no state, so every instance compares equal,
 * hashes to one fixed constant and shares a single serializer that is built lazily on first use.
 */
package navigation;

import analytics.DefaultProviderFactory;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

import routes.NavDestination;

import kotlinx.serialization.Serializable;

@Serializable
public final class FavoritesDestination implements NavDestination {
    @NotNull
    public static final FavoritesDestination INSTANCE = new FavoritesDestination();
    /**
     * PUBLICATION mode lets concurrent first callers each run the factory, but only one result is
     * kept and returned to everyone afterwards.
     */
    public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new DefaultProviderFactory(19));

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FavoritesDestination)) {
            return false;
        }
        // Any instance of this class is equal to any other, since the type carries no fields.
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash keeps hashCode consistent with the type-only equals.
        return 817281536;
    }

    @NotNull
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) serializerLazy).getValue();
    }

    @Override
    public final String toString() {
        return "FavoritesDestination";
    }
}
