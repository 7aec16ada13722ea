/*
 * Adds writing to ReadableProperty, taking the owner, the KProperty and the new value.
 */
package util.delegates;

import kotlin.reflect.KProperty;

public interface WritableProperty
        extends ReadableProperty {

    public abstract void setValue(Object thisRef, KProperty property, Object value);
}
