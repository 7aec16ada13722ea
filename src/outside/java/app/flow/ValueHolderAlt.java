/*
 * Immutable ValueEvent carrying a single EventValue, given at construction and exposed by
 * getValue.
 */
package app.flow;

public final class ValueHolderAlt implements ValueEvent {
    public final EventValue value;

    public final EventValue getValue() {
        return this.value;
    }

    public ValueHolderAlt(final EventValue value) {
        this.value = value;
    }

}
