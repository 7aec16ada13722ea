/*
 * Lazy factory for a host's back handling: kind 0 builds a BackNavigationCallback and registers it
 * with the host's navigation event dispatcher before returning it, and any other kind returns a
 * new OnBackPressedDispatcher.
 */
package app.navigation;

import androidx.lifecycle.n0_2;

import kotlin.jvm.functions.Function0;

import navevent.BackNavigationCallback;

public final class NavigationFactory implements Function0 {
    public final int kind;
    public final NavigationHost owner;

    public NavigationFactory(final NavigationHost owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                final BackNavigationCallback callback = new BackNavigationCallback();
                owner.getNavigationEventDispatcher().addCallback(callback);
                return callback;
            }

            default: {
                return new OnBackPressedDispatcher(new n0_2(owner, 2));
            }
        }
    }
}
