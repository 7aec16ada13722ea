/*
 * Wraps the event configuration from the waterfall context, passing it to EventConfigBase and
 * marking it as an AdTracker.
 */
package ad.gam;

import events.EventConfigBase;

import io.bidmachine.protobuf.AdExtension;

public final class EventConfigHolder extends EventConfigBase implements AdTracker {

    public EventConfigHolder(AdExtension.EventConfiguration eventConfiguration) {
        super(eventConfiguration);
    }

}
