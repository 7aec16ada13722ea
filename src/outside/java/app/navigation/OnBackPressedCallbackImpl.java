/*
 * Passes true to its superclass and forwards each back press to a stored function, giving it this
 * callback.
 */
package app.navigation;

import kotlin.jvm.functions.Function1;

public final class OnBackPressedCallbackImpl extends OnBackPressedCallback {
    public final Function1 callback;

    public OnBackPressedCallbackImpl(final Function1 callback) {
        super(true);
        this.callback = callback;
    }

    @Override
    public final void handleOnBackPressed() {
        callback.invoke(this);
    }
}
