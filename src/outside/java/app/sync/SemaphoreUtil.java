/*
 * Holds the NO_OWNER marker and builds SemaphoreOwner instances, each created with false.
 */
package app.sync;

import app.render.TypedWrapper;

public abstract class SemaphoreUtil {
    public static final TypedWrapper NO_OWNER = new TypedWrapper("NO_OWNER", 10);

    public static SemaphoreOwner createOwner() {
        return new SemaphoreOwner(false);
    }
}
