package com.lannedor.transport.event;

/**
 * Event marking error while loading all route's stop schedules from database
 */
public class RouteAllStopScheduleErrorEvent {

    /**
     * Carries no data; its arrival alone reports that loading failed.
     */
    public RouteAllStopScheduleErrorEvent() {
        super();
    }
}
