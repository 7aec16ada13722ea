/*
 * Holds one shared DelegateHolder with no state or methods.
 */
package util.delegates;

import org.jetbrains.annotations.NotNull;

public final class DelegateHolder {
    @NotNull
    public static final DelegateHolder instance = new DelegateHolder();

}
