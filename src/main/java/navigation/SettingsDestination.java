/*
 * Serializable, field-less singleton for the settings navigation target; equality is by type only,
 * the hash is constant, and one serializer is built lazily when first asked for.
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
public final class SettingsDestination implements NavDestination {
    @NotNull
    public static final SettingsDestination INSTANCE = new SettingsDestination();
    /**
     * PUBLICATION mode tolerates concurrent initialization: the factory may run several times, but
     * only one resulting serializer is kept.
     */
    public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new DefaultProviderFactory(23));

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SettingsDestination)) {
            return false;
        }
        // Type match is enough for equality, which agrees with the fixed hash below.
        return true;
    }

    @Override
    public final int hashCode() {
        return -1965831678;
    }

    @NotNull
    public final KSerializer serializer() {
        // The untyped lazy value is cast to KSerializer here; the factory must produce one.
        return (KSerializer) ((Lazy) serializerLazy).getValue();
    }

    @Override
    public final String toString() {
        return "SettingsDestination";
    }
}
