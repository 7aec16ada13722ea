/*
 * Stateless class whose constructor ignores the function it is given.
 */
package app.navigation;

import app.coroutines.MultiLambda1;

public final class OnBackPressedInit {
    public OnBackPressedInit(final MultiLambda1 multiLambda1) {
    }
}
