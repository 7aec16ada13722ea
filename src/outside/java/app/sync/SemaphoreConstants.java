/*
 * Shared tuning numbers and marker objects for the segment-based semaphore.
 */
package app.sync;

import app.internal.SystemProps;
import app.render.TypedWrapper;

public abstract class SemaphoreConstants {
    public static final int MAX_SPIN_CYCLES = SystemProps.systemProp(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");
    /**
     * CANCELLED is the marker that SemaphoreSegment.clearSlot writes into a slot.
     */
    public static final TypedWrapper PERMIT = new TypedWrapper("PERMIT", 10);
    public static final TypedWrapper TAKEN = new TypedWrapper("TAKEN", 10);
    public static final TypedWrapper BROKEN = new TypedWrapper("BROKEN", 10);
    public static final TypedWrapper CANCELLED = new TypedWrapper("CANCELLED", 10);
    /**
     * The length of every SemaphoreSegment slot array, read through systemProp from the named
     * property with the literal numbers passed alongside.
     */
    public static final int SEGMENT_SIZE = SystemProps.systemProp(16, 12, "kotlinx.coroutines.semaphore.segmentSize");
}
