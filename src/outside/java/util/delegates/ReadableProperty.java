/*
 * Declares property reading that takes the owning object and its KProperty, in Kotlin delegate
 * style.
 */
package util.delegates;

import kotlin.reflect.KProperty;

public interface ReadableProperty {

    public abstract Object getValue(Object thisRef, KProperty property);
}
