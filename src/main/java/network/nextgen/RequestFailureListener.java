/*
 * Single-method listener that is handed the error of a failed request.
 */
package network.nextgen;

public interface RequestFailureListener {
    void onRequestFail(Throwable error);
}
