package com.lannedor.transport.event;

/**
 * A tapped minute of a stop timetable: the day tab it is on and the trip it belongs to (-1 for
 * none).
 */
public class TimetableClickEvent {
    public final int tabIndex;
    /**
     * -1 when the tapped minute has no trip; check before looking one up.
     */
    public final int tripId;

    public TimetableClickEvent(int tabIndex, int tripId) {
        this.tabIndex = tabIndex;
        this.tripId = tripId;
    }
}
