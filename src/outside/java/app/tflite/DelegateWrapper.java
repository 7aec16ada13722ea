/*
 * Holds an inner delegate handle, guards access to its native handle and releases the handle on
 * close.
 */
package app.tflite;

import java.io.IOException;

import org.tensorflow.lite.Delegate;

public final class DelegateWrapper implements Delegate, AutoCloseable {
    public DelegateOptions options;

    public boolean closed;
    public DelegateHandle delegate;

    @Override
    public final void close() throws Exception {
        if (delegate != null) {
            // Closing nulls the handle, so a second close does nothing.
            delegate.close();
            delegate = null;
        }
    }

    @Override
    public final long getNativeHandle() {
        // Without a handle this throws, with the message chosen by the closed flag.
        if (delegate == null) {
            throw new IllegalStateException(
                    closed
                            ? "Should not access delegate after delegate has been closed."
                            : "Should not access delegate before interpreter has been constructed.");
        }
        return delegate.getNativeHandle();
    }
}
