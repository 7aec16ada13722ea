/*
 * Carries the stop schedules a background service loaded from the database, plus the timetable
 * index it was asked for, to subscribers on the event bus; both values are set once and only read
 * afterwards.
 */
package com.lannedor.transport.event;

import com.lannedor.transport.data.StopSchedule;

import java.util.ArrayList;

/**
 * Event posted from service upon loading Stop schedules from db.
 */
public class RouteAllStopScheduleLoadedEvent {
    private ArrayList<StopSchedule> stopSchedulesList;
    private int timeTableIndex;

    public RouteAllStopScheduleLoadedEvent(ArrayList<StopSchedule> stopSchedulesList, int timeTableIndex) {
        super();
        this.stopSchedulesList = stopSchedulesList;
        this.timeTableIndex = timeTableIndex;
    }

    public int getTimeTableIndex() {
        return timeTableIndex;
    }
    public ArrayList<StopSchedule> getStopSchedulesList() {
        return stopSchedulesList;
    }

}
