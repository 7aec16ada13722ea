/*
 * Holds one DefaultState instance, created when the class loads.
 */
package lazylayout;

public final class Defaults {
    public static final DefaultState instance = new DefaultState();
}
