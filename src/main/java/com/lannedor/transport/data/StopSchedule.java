/*
 * Ties a Stop and a Route to the departure times at that stop, kept in times as comma-separated
 * minute counts from the start of the service day that may exceed 24 hours. ORMLite stores stop
 * and route as foreign key columns. Every helper re-splits times on each call and turns it into
 * display text, hour-grouped TimetableRow lists or one entry by position; setAdditionalTimes
 * merges extra times into the string. The Parcel constructor reads fields in the order
 * writeToParcel writes them, and stop and route travel as nested values.
 */
package com.lannedor.transport.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import androidx.collection.ArraySet;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Arrays;

@DatabaseTable(tableName = "StopSchedule")
public class StopSchedule implements Parcelable {

    public static final String COLUMN_STOP_ID = "stop_id";
    public static final String COLUMN_ROUTE_ID = "route_id";
    public static final String COLUMN_WEEKDAYS = "weekdays";
    public static final String COLUMN_FAVORITE = "isFavorite";
    public static final String COLUMN_ID = "id";

    @DatabaseField(generatedId = true, columnName = COLUMN_ID)
    private long id;

    /**
     * With foreign = true only the id column is stored; by default a loaded Stop has just its id
     * filled in.
     */
    @DatabaseField(columnName = COLUMN_STOP_ID, foreign = true)
    private Stop stop;

    @DatabaseField(columnName = COLUMN_ROUTE_ID, foreign = true)
    private Route route;

    /**
     * E.g. "365,400" means 6:05 and 6:40, since each value is divided by 60 for the hour and taken
     * modulo 60 for the minute.
     */
    @DatabaseField
    private String times;

    @DatabaseField(columnName = COLUMN_WEEKDAYS)
    private String weekdays;

    @DatabaseField(columnName = COLUMN_FAVORITE)
    private boolean isFavorite;

    public Stop getStop() {
        return stop;
    }

    public void setStop(Stop stop) {
        this.stop = stop;
    }

    public Route getRoute() {
        return route;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }


    public StopSchedule() {
    }

    /**
     * Unions current and new entries in an ArraySet, so identical strings collapse but "365" and "
     * 365" both stay; the result follows ArraySet iteration order, not numeric order. times must
     * be non-null.
     */
    public void setAdditionalTimes(String timesToAdd) {
        ArraySet<String> timesSet = new ArraySet<>(Arrays.asList(times.split(",")));
        timesSet.addAll(Arrays.asList(timesToAdd.split(",")));
        times = createTimeString(timesSet);
    }

    /**
     * Joins entries with commas and no trailing separator; an empty set gives "".
     */
    public static String createTimeString(ArraySet<String> timesSet) {
        int i = 0;
        StringBuffer stringBuffer = new StringBuffer();
        for (String string : timesSet) {
            if (i++ > 0)
                stringBuffer.append(",");

            stringBuffer.append(string);
        }
        return stringBuffer.toString();
    }

    /**
     * Splits, deduplicates through an ArraySet and rejoins; no value comparison happens, so the
     * order is ArraySet iteration order.
     */
    public static String sortTimes(String times) {
        return sortTimes(new ArraySet<String>(Arrays.asList(times.split(","))));
    }

    public static String sortTimes(ArraySet<String> timesSet) {
        int i = 0;
        StringBuffer stringBuffer = new StringBuffer();
        for (String string : timesSet) {
            if (i++ > 0)
                stringBuffer.append(",");

            stringBuffer.append(string);
        }

        return stringBuffer.toString();
    }

    /**
     * Writes one line per hour run: the hour once, then " | minute" for each time, e.g.
     * "365,400,425" gives "6 | 5 | 40\n7 | 5". Minutes are not zero-padded, hours above 24 are not
     * reduced, and a non-numeric entry throws NumberFormatException.
     */
    @Override
    public String toString() {
        String[] bList = times.split(",");
        StringBuffer stringBuffer = new StringBuffer();
        int hour;
        int min;

        int previouseHour = -1;
        for (String string : bList) {
            hour = Integer.parseInt(string) / 60;
            min  = Integer.parseInt(string) % 60;
            if (previouseHour != hour && previouseHour != -1){
                stringBuffer.append("\n");
            }

            if (previouseHour != hour)
                stringBuffer.append(hour);

            stringBuffer.append(" | ");
            stringBuffer.append(min);

            previouseHour = hour;
        }

        return stringBuffer.toString();
    }

    /**
     * Starts a new row whenever the hour differs from the previous entry, so unsorted input can
     * yield several rows for one hour. Hours above 24 lose 24 while 24 itself stays:
     * "1445,1450,1510" gives row 24 with minutes 5 and 10, then row 1 with minute 10. An empty
     * times string throws, since "" splits into one empty entry.
     */
    public ArrayList<TimetableRow> getTimetable() {
        String timesList[] = times.split(",");

        // Only a placeholder: previouseHour starts at -1, so the first entry always opens a fresh
        // row before addMinutes runs.
        TimetableRow timetableRow = new TimetableRow();
        ArrayList<TimetableRow> timetable = new ArrayList<>();
        int previouseHour = -1;
        int hour;
        int min;
        for (String string : timesList) {
            hour = Integer.parseInt(string) / 60;
            min  = Integer.parseInt(string) % 60;

            if (hour > 24)
                hour -= 24;

            if (previouseHour != hour){
                timetableRow = new TimetableRow();
                timetableRow.setHour(hour);
                timetable.add(timetableRow);
            }

            timetableRow.addMinutes(min);

            previouseHour = hour;
        }

        return timetable;
    }

    /**
     * Returns the raw minute count at position n, or 0 when n is out of range, which cannot be
     * told apart from a stored 0.
     */
    public int getTime(int n) {
        String timesList[] = times.split(",");

        if (timesList.length <= n || n < 0)
            return 0;

        return Integer.valueOf(timesList[n]);
    }

    /**
     * Returns null when n is past the end; otherwise hours above 24 lose 24 and minutes get a
     * leading zero, so 1505 becomes ("1", "05") and 1440 becomes ("24", "00").
     */
    public Pair<String, String> getTimesPair(int n) {
        String timesList[] = times.split(",");

        if (timesList.length <= n)
            return null;

        Pair<String, String> time = new Pair<>("-", "-");

        int hour;
        int min;

        hour = Integer.parseInt(timesList[n]) / 60;
        min  = Integer.parseInt(timesList[n]) % 60;

        String hourStr;
        String minStr;

        hourStr = String.valueOf(hour > 24 ? hour - 24 : hour);
        minStr = min < 10 ? "0" + min : String.valueOf(min);

        return new Pair<>(hourStr, minStr);
    }

    /**
     * Formats entry i as "H:MM", e.g. 365 gives "6:05", or "-" when i is past the end.
     */
    public String getTimeString(int i) {
        Pair<String, String> pair = getTimesPair(i);
        return pair == null ? "-" : pair.first + ":" + pair.second;
    }

    /**
     * Stop and route come back through readValue with their own class loaders; the Route is
     * rebuilt through its own parcel form, so its stopScheduleList is null.
     */
    protected StopSchedule(Parcel in) {
        id = in.readLong();
        stop = (Stop) in.readValue(Stop.class.getClassLoader());
        route = (Route) in.readValue(Route.class.getClassLoader());
        times = in.readString();
        weekdays = in.readString();
        isFavorite = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeValue(stop);
        dest.writeValue(route);
        dest.writeString(times);
        dest.writeString(weekdays);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
    }

    /**
     * Android looks up this static field by name to recreate StopSchedule objects from a Parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<StopSchedule> CREATOR = new Parcelable.Creator<StopSchedule>() {
        @Override
        public StopSchedule createFromParcel(Parcel in) {
            return new StopSchedule(in);
        }

        @Override
        public StopSchedule[] newArray(int size) {
            return new StopSchedule[size];
        }
    };
}
