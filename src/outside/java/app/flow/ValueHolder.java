/*
 * Immutable ValueEvent that carries one EventValue set at construction.
 */
package app.flow;

public final class ValueHolder implements ValueEvent {
    public final EventValue value;

    public ValueHolder(final EventValue value) {
        this.value = value;
    }

    public final EventValue getValue() {
        return value;
    }

}
