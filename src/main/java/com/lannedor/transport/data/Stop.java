package com.lannedor.transport.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A stop of the older timetable (ORMLite table "Stop"), read from one row of stops.txt: id;name.
 */
@DatabaseTable(tableName = "Stop")
public class Stop implements Parcelable {

    /**
     * The id's column name, which differs from the field name; queries must use this.
     */
    public static final String COLUMN_ID = "stopId";

    /**
     * Column positions in a CSV row, as read by loadValues.
     */
    public static final int ID = 0;
    public static final int NAME = 1;

    @DatabaseField(id = true, columnName = COLUMN_ID)
    private String id;

    @DatabaseField
    private String name;

    /**
     * ORMLite needs this no-argument constructor to build rows.
     */
    public Stop() {
    }

    public Stop(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Fills this Stop from one CSV row; an empty name is taken from the previous row, as
     * Route.loadValues does.
     */
    public void loadValues(String[] values, Stop stop) {
        // An empty row array throws here.
        id = values[ID].trim();
        // A row with no name column gives null, and then falls back as below.
        name = values.length > NAME ? values[NAME].trim() : null;
        // isEmpty treats null and "" alike. With no previous stop, the name stays as read.
        if (TextUtils.isEmpty(name) && stop != null)
            name = stop.getName();
    }

    protected Stop(Parcel in) {
        // The read order must match writeToParcel: id, then name.
        id = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Creator<Stop> CREATOR = new Creator<Stop>() {
        @Override
        public Stop createFromParcel(Parcel in) {
            return new Stop(in);
        }

        @Override
        public Stop[] newArray(int size) {
            return new Stop[size];
        }
    };
}
