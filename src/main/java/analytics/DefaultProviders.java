/*
 * Holds the static composition local for analytics callbacks, whose default is built by factory id
 * 0 when none is provided.
 */
package analytics;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class DefaultProviders {
    public static final ProvidableCompositionLocal<EventCallbacks> LocalAnalyticsCallbacks = CompositionLocalKt.staticCompositionLocalOf(new DefaultProviderFactory(0));
}
