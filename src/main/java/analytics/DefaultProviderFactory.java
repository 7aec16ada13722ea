/*
 * Builds the default value for one of several providers, chosen by the id fixed at construction.
 * Id 0 gives analytics callbacks, and ids 19, 20, 22 and 23 give serializers for navigation
 * destination singletons. Id 21 fails on purpose, and any other id throws. Each invoke call builds
 * a new object rather than reusing an earlier one.
 */
package analytics;

import app.coroutines.LambdaSwitch;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.internal.ObjectSerializer;

import navigation.FavoritesDestination;
import navigation.HomeDestination;
import navigation.NearbyDestination;
import navigation.SettingsDestination;

/**
 * One factory class serving many default providers; id picks which value invoke builds. The app's
 * ids are here (0 analytics callbacks, 19 to 23 navigation); the library ones stay in the
 * same-named file under src/outside/java.
 */
public final class DefaultProviderFactory implements Function0 {
    public final int id;

    public DefaultProviderFactory(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // Id 0 backs LocalAnalyticsCallbacks, so this pair is what composables see when no
                // callbacks are provided above them.
                EventCallbacks callbacks = new EventCallbacks((Function1) new LambdaSwitch(3), new EventLambdas(0));
                return callbacks;
            case 19:
                // Each serializer pairs a serial name with the destination's INSTANCE and no
                // annotations, so the object is written by name alone and read back as the same
                // singleton.
                ObjectSerializer favoritesSerializer = new ObjectSerializer("com.lannedor.transport.ui.navigation.FavoritesDestination", FavoritesDestination.INSTANCE, new Annotation[0]);
                return favoritesSerializer;
            case 20:
                ObjectSerializer homeSerializer = new ObjectSerializer("com.lannedor.transport.ui.navigation.HomeDestination", HomeDestination.INSTANCE, new Annotation[0]);
                return homeSerializer;
            case 21:
                // Id 21 has no usable default, so reading it while no Navigator is provided throws
                // at once.
                throw new IllegalStateException("No Navigator provided");
            case 22:
                ObjectSerializer nearbySerializer = new ObjectSerializer("com.lannedor.transport.ui.navigation.NearbyDestination", NearbyDestination.INSTANCE, new Annotation[0]);
                return nearbySerializer;
            case 23:
                ObjectSerializer settingsSerializer = new ObjectSerializer("com.lannedor.transport.ui.navigation.SettingsDestination", SettingsDestination.INSTANCE, new Annotation[0]);
                return settingsSerializer;
            default:
                // The unknown id becomes the message, so id 5 throws IllegalArgumentException with
                // message "5".
                throw new IllegalArgumentException(String.valueOf(this.id));
        }
    }
}
