/*
 * Runnable that schedules one transport event: it looks up the backend registered under the
 * context's backend name, lets that backend decorate the event, then runs a critical-section unit
 * that receives the scheduler, context and decorated event. The callback gets null on success, an
 * IllegalArgumentException when no backend is registered, or the caught exception when a step
 * throws.
 */
package scheduling;

import com.applovin.impl.w9_2;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;

import java.util.logging.Logger;

public final class ScheduleEventTask implements Runnable {

    public final DefaultScheduler scheduler;

    public final TransportContext transportContext;
    public final TransportScheduleCallback callback;
    public final EventInternal event;

    public ScheduleEventTask(DefaultScheduler scheduler,
                             TransportContext transportContext,
                             TransportScheduleCallback callback,
                             EventInternal event) {
        this.scheduler = scheduler;
        this.transportContext = transportContext;
        this.callback = callback;
        this.event = event;
    }

    @Override
    public final void run() {
        DefaultScheduler scheduler = this.scheduler;
        TransportContext transportContext = this.transportContext;
        TransportScheduleCallback callback = this.callback;
        EventInternal event = this.event;

        Logger logger = DefaultScheduler.f;
        try {
            // Looked up by the context's backend name; a null result takes the unregistered branch
            // below.
            TransportBackend backend = scheduler.c.get(transportContext.getBackendName());
            if (backend == null) {
                String message = String.format(
                        "Transport backend '%s' is not registered", transportContext.getBackendName());
                logger.warning(message);
                // A missing backend is reported through the callback rather than thrown, so run
                // always returns normally on this path.
                callback.onSchedule(new IllegalArgumentException(message));
            } else {
                // The decorated event, not the original, is what the critical section receives.
                final EventInternal interceptedEvent = backend.decorate(event);

                scheduler.e.runCriticalSection(new w9_2(
                        15, scheduler, transportContext, interceptedEvent));
                // Success is signalled only after the critical section returns; if it throws, the
                // catch reports that exception instead.
                callback.onSchedule(null);
            }
        } catch (Exception e) {
            // Any exception from the lookup, decoration or critical section is logged and passed
            // to the callback instead of escaping run.
            logger.warning("Error scheduling event " + e.getMessage());
            callback.onSchedule(e);
        }
    }
}
