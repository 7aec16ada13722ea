/*
 * Holds one hour of a timetable: the hour plus two lists, minutes and trip ids, which the add
 * methods fill and the getters read by position. Minutes are formatted as two-digit strings for
 * display. The row passes through a Parcel, written and read in the same field order.
 */
package com.lannedor.transport.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TimetableRow implements Parcelable {
    public static final Creator<TimetableRow> CREATOR = new Creator<TimetableRow>() {
        @Override
        public TimetableRow createFromParcel(Parcel parcel) {
            return new TimetableRow(parcel);
        }

        @Override
        public TimetableRow[] newArray(int size) {
            return new TimetableRow[size];
        }
    };
    /**
     * Minute values in the order added; getMinuteString and getMinutesString read them by
     * position.
     */
    List<Integer> minutes = new ArrayList();
    List<Integer> tripIds = new ArrayList();
    int hour;

    public TimetableRow() {
    }

    public void addMinutes(Integer minutes) {
        this.minutes.add(minutes);
    }

    public void addTripId(int tripId) {
        this.tripIds.add(tripId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getHour() {
        return this.hour;
    }

    /**
     * Returns "-" for a position past the end of the list; otherwise pads the minute to two
     * digits, e.g. 5 gives "05" and 42 gives "42".
     */
    public String getMinuteString(int index) {
        if (index >= this.minutes.size()) {
            return "-";
        }
        Integer num = this.minutes.get(index);
        StringBuffer stringBuffer = new StringBuffer();
        if (num.intValue() < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append(num);
        return stringBuffer.toString();
    }

    public List<Integer> getMinutes() {
        return this.minutes;
    }

    /**
     * Joins every minute, padded to two digits, each one followed by four spaces, e.g. [5, 30]
     * gives "05    30    "; an empty list gives an empty string.
     */
    public String getMinutesString() {
        if (this.minutes == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (Integer num : this.minutes) {
            if (num.intValue() < 10) {
                stringBuffer.append("0");
            }
            stringBuffer.append(num);
            stringBuffer.append("    ");
        }
        return stringBuffer.toString();
    }

    /**
     * Returns -1 when the index lies past the end of the trip id list.
     */
    public int getTripId(int index) {
        return this.tripIds.size() <= index ? -1 : this.tripIds.get(index).intValue();
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Hour, minutes, then trip ids are written; the parcel constructor reads them in this order.
        dest.writeInt(this.hour);
        dest.writeList(this.minutes);
        dest.writeList(this.tripIds);
    }

    /**
     * Must stay in step with writeToParcel; tripIds is filled into the empty list its field
     * initializer created.
     */
    public TimetableRow(Parcel parcel) {
        this.hour = parcel.readInt();
        ArrayList arrayList = new ArrayList();
        this.minutes = arrayList;
        parcel.readList(arrayList, List.class.getClassLoader());
        parcel.readList(this.tripIds, List.class.getClassLoader());
    }
}
