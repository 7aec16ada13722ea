/*
 * Declares an empty marker interface; implementing it adds no methods to a type.
 */
package io.bidmachine;

public interface AdMarker {
}
