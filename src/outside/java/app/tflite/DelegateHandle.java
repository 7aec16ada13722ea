/*
 * Combines a TensorFlow Lite delegate with AutoCloseable so holders can release it.
 */
package app.tflite;

import org.tensorflow.lite.Delegate;

public interface DelegateHandle extends Delegate, AutoCloseable {
}
