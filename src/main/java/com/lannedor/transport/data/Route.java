/*
 * Models one transit route that is filled from a split text record, stored by ORMLite and passed
 * between Android components as a Parcelable. loadValues copies values out of a string array by
 * the position constants, falling back to another Route for blank key columns, and normalizes
 * routeType into the lowercase codes defined in RouteType. Only fields annotated with
 * @DatabaseField reach the table; the rest live in memory and in the parcel. getStartStop and
 * getEndStop derive terminal labels from name, and the isSame/isEqual methods compare number,
 * transportType and routeType against RouteType codes. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.lannedor.transport.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import timber.log.Timber;

@DatabaseTable(tableName = "Route")
public class Route implements Parcelable {
    public static final String TAG = Route.class.getCanonicalName();

    /**
     * Column names for building ORMLite queries; they must stay equal to the columnName values in
     * the field annotations below.
     */
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_TRANSPORTTYPE = "transportType";
    public static final String COLUMN_ROUTETYPE = "routeType";
    public static final String COLUMN_FAVORITE = "isFavorite";
    public static final String COLUMN_ID = "id";

    /**
     * Positions inside the array passed to loadValues, e.g. values[12] holds the route id that
     * becomes timesRouteId.
     */
    public static final int NUMBER = 0;
    public static final int AUTHORITY = 1;
    public static final int CITY = 2;
    public static final int TRANSPORTTYPE = 3;
    public static final int OPERATOR = 4;
    public static final int VALIDITYPERIODS = 5;
    public static final int SPECIALDATES = 6;
    public static final int ROUTETAG = 7;
    public static final int ROUTETYPE = 8;
    public static final int COMMERCIAL = 9;
    public static final int NAME = 10;
    public static final int WEEKDAYS = 11;
    public static final int ROUTE_ID = 12;
    public static final int ENTRY = 13;
    public static final int STOPS = 14;
    public static final int DATE_START = 15;
    public static final boolean HAS_TIMES_INCLUDED = false;

    /**
     * ORMLite assigns this on insert, so it stays 0 on a Route that has not been saved.
     */
    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField(columnName = COLUMN_NUMBER, index = true)
    private String number;

    /**
     * Unannotated fields like this are not stored in the table; after a database read they are
     * null unless set again.
     */
    private String authority;

    private String city;

    @DatabaseField(columnName = COLUMN_TRANSPORTTYPE, index = true)
    private String transportType;

    private String operator;

    private String validityPeriods;

    private String specialDates;

    private String routeTag;

    @DatabaseField(columnName = COLUMN_ROUTETYPE)
    private String routeType;

    private String commercial;

    @DatabaseField
    private String name;

    @DatabaseField
    private String weekdays;

    private String streets;

    @DatabaseField
    private String stops;

    @DatabaseField(columnName = COLUMN_FAVORITE)
    private boolean isFavorite;

    @DatabaseField
    private String dateStart;

    /**
     * Neither stored by ORMLite nor written to the parcel, so it is null after either round trip.
     */
    private List<StopSchedule> stopScheduleList;

    /**
     * Filled only by loadValues from the ROUTE_ID position and not parcelled.
     */
    private Long timesRouteId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTransportType() {
        return transportType;
    }

    public TransportType getTransportTypeEnum() {
        return TransportType.from(transportType);
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getValidityPeriods() {
        return validityPeriods;
    }

    public void setValidityPeriods(String validityPeriods) {
        this.validityPeriods = validityPeriods;
    }

    public String getSpecialDates() {
        return specialDates;
    }

    public void setSpecialDates(String specialDates) {
        this.specialDates = specialDates;
    }

    public String getRouteTag() {
        return routeTag;
    }

    public void setRouteTag(String routeTag) {
        this.routeTag = routeTag;
    }

    public String getRouteType() {
        return routeType;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    public String getCommercial() {
        return commercial;
    }

    public void setCommercial(String commercial) {
        this.commercial = commercial;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getStreets() {
        return streets;
    }

    public void setStreets(String streets) {
        this.streets = streets;
    }

    public String getStops() {
        return stops;
    }

    public void setStops(String stops) {
        this.stops = stops;
    }

    public List<StopSchedule> getStopScheduleList() {
        return stopScheduleList;
    }

    public void setStopScheduleList(List<StopSchedule> stopScheduleList) {
        this.stopScheduleList = stopScheduleList;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public Long getTimesRouteId() {
        return timesRouteId;
    }

    public void setTimesRouteId(Long timesRouteId) {
        this.timesRouteId = timesRouteId;
    }

    /**
     * Requires stops to be non-null; entries are not trimmed, so "a, b" yields "a" and " b".
     */
    public String[] getStopsList() {
        return stops.split(",");
    }

    /**
     * Takes the text after the last hyphen in name; when name has at least three hyphen parts and
     * that text, with double quotes removed, parses as an integer, the part before it is prefixed.
     * E.g. "Center - Zone - 5" splits into three parts, "5" parses, and the result is "Zone-5";
     * "Center - Market" gives "Market".
     */
    public String getEndStop() {
        String endStop;
        String[] parts = name.split("-");
        endStop = parts[parts.length - 1].trim();
        if (parts.length > 2){
            // A non-numeric last part throws here and is ignored, leaving the trimmed last part as
            // the result.
            try {
                String numberString = endStop.replace("\"", "");
                int number = Integer.parseInt(numberString);
                String zone = parts[parts.length - 2].trim();
                endStop = zone + "-" + number;
            } catch (Exception e) {
            }
        }
        return endStop;
    }

    /**
     * Takes the trimmed text before the first hyphen and, when there are at least three parts and
     * the second parses as an integer after removing quotes, appends it: "Depot-3-Market" gives
     * "Depot-3". parts[1] is not trimmed, so "Depot - 3 - Market" fails to parse and gives
     * "Depot".
     */
    public String getStartStop() {
        String startStop;
        String[] parts = name.split("-");
        startStop = parts[0].trim();

        if (parts.length > 2){
            try {
                int number = Integer.parseInt(parts[1].replace("\"", ""));
                startStop = startStop + "-" + number;
            } catch (Exception e) {
            }
        }

        return startStop;
    }

    /**
     * Does nothing for a null or empty array. Number, authority, city, transport type, operator,
     * name and weekdays fall back to the matching value of route when their column is missing or
     * blank, so a record can leave them empty and inherit them; the later columns have no
     * fallback.
     */
    public void loadValues(String[] values, Route route){
        if (values == null || values.length == 0)
            return;

        try {
            String value;
            value = getValue(values, NUMBER);
            if (TextUtils.isEmpty(value) && route != null)
                value = route.getNumber();
            number = value;

            value = getValue(values, AUTHORITY);
            if (TextUtils.isEmpty(value) && route != null)
                value = route.getAuthority();
            authority = value;

            value = getValue(values, CITY);
            if (TextUtils.isEmpty(value) && route != null)
                value = route.getCity();
            city = value;

            value = getValue(values, TRANSPORTTYPE);
            if (TextUtils.isEmpty(value) && route != null)
                value = route.getTransportType();
            transportType = value;

            value = getValue(values, OPERATOR);
            if (TextUtils.isEmpty(value) && route != null)
                value = route.getOperator();
            operator = value;

            value = getValue(values, NAME);
            if (TextUtils.isEmpty(value) && route != null)
                value = route.getName();
            name = value;


            value = getValue(values, WEEKDAYS);
            if (TextUtils.isEmpty(value) && route != null)
                value = route.getWeekdays();
            weekdays = value;

            validityPeriods = getValue(values, VALIDITYPERIODS);

            specialDates = getValue(values, SPECIALDATES);

            routeTag = getValue(values, ROUTETAG);

            value = getValue(values, ROUTETYPE);
            // Normalizes e.g. "A>B" to "a-b" so it equals RouteType.AB; a missing column becomes
            // "" rather than null.
            if (value != null)
                routeType = value.toLowerCase().replace(">", "-");
            else
                routeType = "";

            commercial = getValue(values, COMMERCIAL);
            stops      = getValue(values, STOPS);
            dateStart  = getValue(values, DATE_START);
            // Runs last because parseLong throws on a missing or non-numeric id; the catch then
            // logs it and every field assigned above keeps its new value.
            timesRouteId = Long.parseLong(getValue(values, ROUTE_ID));
        } catch (Exception e){
            Timber.e(e);
        }
    }

    /**
     * Returns null when index lies past the end of the array, which callers treat as an empty
     * column; present values are trimmed.
     */
    private String getValue(String[] values, int index) {
        if (values.length <= index)
            return null;
        else
            return values[index].trim();
    }

    /**
     * Compares number, transport type and route type, and additionally requires the other route's
     * weekdays to be exactly "1234567"; this route's own weekdays are not checked.
     */
    public boolean isSameRoute(Route route) {
        if (route == null)
            return false;

        return number.equals(route.getNumber())
                && transportType.equals(route.getTransportType())
                && routeType.equals(route.getRouteType())
                && route.getWeekdays().equals("1234567");
    }

    /**
     * True only when this route is the a-b direction and the other has the same number, transport
     * type and route type.
     */
    public boolean isEqualRouteAB(Route route) {
        if (route == null)
            return false;

        return routeType.equals(RouteType.AB)
                && number.equals(route.getNumber())
                && transportType.equals(route.getTransportType())
                && routeType.equals(route.getRouteType());
    }

    public boolean isEqualRouteBA(Route route) {
        if (route == null)
            return false;

        return routeType.equals(RouteType.BA)
                && number.equals(route.getNumber())
                && transportType.equals(route.getTransportType())
                && routeType.equals(route.getRouteType());
    }

    /**
     * Pairs an a-b route with the a0-b route of the same number and transport type.
     */
    public boolean isEqualRouteA0B(Route route) {
        if (route == null)
            return false;

        return routeType.equals(RouteType.AB)
                && number.equals(route.getNumber())
                && transportType.equals(route.getTransportType())
                && route.getRouteType().equals(RouteType.A0B);
    }

    /**
     * Pairs a b-a route with the b0-a route of the same number and transport type.
     */
    public boolean isEqualRouteB0A(Route route) {
        if (route == null)
            return false;

        return routeType.equals(RouteType.BA)
                && number.equals(route.getNumber())
                && transportType.equals(route.getTransportType())
                && route.getRouteType().equals(RouteType.B0A);
    }

    /**
     * ORMLite builds rows through this no-argument constructor.
     */
    public Route() {
    }

    /**
     * Reads in the same order as writeToParcel; stopScheduleList and timesRouteId are not
     * restored.
     */
    protected Route(Parcel in) {
        id = in.readLong();
        number = in.readString();
        name = in.readString();
        transportType = in.readString();
        routeType = in.readString();
        stops = in.readString();
        weekdays = in.readString();
        isFavorite = in.readByte() != 0;

        authority = in.readString();
        city = in.readString();
        operator = in.readString();
        validityPeriods = in.readString();
        specialDates = in.readString();
        routeTag = in.readString();
        commercial = in.readString();
        streets = in.readString();
        dateStart = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(number);
        dest.writeString(name);
        dest.writeString(transportType);
        dest.writeString(routeType);
        dest.writeString(stops);
        dest.writeString(weekdays);
        // The boolean travels as one byte, 1 for true, decoded by the != 0 check in the
        // constructor.
        dest.writeByte((byte) (isFavorite ? 1 : 0));

        dest.writeString(authority);
        dest.writeString(city);
        dest.writeString(operator);
        dest.writeString(validityPeriods);
        dest.writeString(specialDates);
        dest.writeString(routeTag);
        dest.writeString(commercial);
        dest.writeString(streets);
        dest.writeString(dateStart);
    }

    /**
     * Android finds this static field by name to rebuild Route objects and arrays from a Parcel.
     */
    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel in) {
            return new Route(in);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };
}
