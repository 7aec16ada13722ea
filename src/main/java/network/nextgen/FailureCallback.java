/*
 * Receives the error that ends a failed operation through one method.
 */
package network.nextgen;

public interface FailureCallback {
    void onFailure(Throwable error);
}
