/*
 * Declares a static composition local through which composables read the HomeNavigator in scope;
 * the factory supplies the value used when no provider sets one.
 */
package navigation;

import analytics.DefaultProviderFactory;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class NavigationHolder {

    public static final ProvidableCompositionLocal<HomeNavigator> LocalHomeNavigator = CompositionLocalKt.staticCompositionLocalOf(new DefaultProviderFactory(21));
}
