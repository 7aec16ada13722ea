/*
 * Navigation callback that ignores changes to its enabled state.
 */
package app.navigation;

import navevent.NavigationCallback;

public final class BackCallbackStub extends NavigationCallback {
    @Override
    public final void onEnabledChanged(final boolean b) {
    }
}
