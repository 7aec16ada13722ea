/*
 * A display ad that, at construction, also registers the display's event trackers from the bid
 * response.
 */
package app.brarero;

import com.ralrero.protobuf.adcom.Ad;

import java.util.List;

public class DisplayEventsAd extends BaseDisplayAd {

    public DisplayEventsAd(Ad ad) {
        super(ad);
        List<Ad.Event> eventList = ad.getDisplay().getEventList();
        core.EventTracking.addEvents(eventTrackers, eventList);
    }

}
