/*
 * One block of semaphore slots in a chain of segments, each block holding SEGMENT_SIZE atomic
 * references.
 */
package app.sync;

import app.internal.Segment;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;

public final class SemaphoreSegment extends Segment {
    public final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);

    public SemaphoreSegment(long segmentId, SemaphoreSegment previous, int count) {
        super(segmentId, previous, count);
    }

    @Override
    public final int getSegmentSize() {
        return SemaphoreConstants.SEGMENT_SIZE;
    }

    @Override
    public final void clearSlot(int i, CoroutineContext coroutineContext) {
        // Writes CANCELLED into slot i, then notifies the base Segment through onSlotCleaned; i
        // must be below SEGMENT_SIZE or the array throws.
        this.slots.set(i, SemaphoreConstants.CANCELLED);
        onSlotCleaned();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + "]";
    }
}
