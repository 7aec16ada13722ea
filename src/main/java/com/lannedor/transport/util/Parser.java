/*
 * Builds Stop, Route and StopSchedule objects from text. The stop and route tables hold one
 * ';'-separated record per line after a header line, and the times text maps a numeric id to a raw
 * schedule string. parseRouteListWithSchedules labels direction variants by comparing each route
 * row with the row before it. For each new route that has weekdays, it fetches the schedule string
 * from the times map, or from the next line, and expands it through parseStopScheduleList into
 * time lists per stop and per weekday group. Blank lines and lines starting with '#' are skipped
 * in every parser.
 */
package com.lannedor.transport.util;

import android.text.TextUtils;

import com.lannedor.transport.data.Route;
import com.lannedor.transport.data.Stop;
import com.lannedor.transport.data.StopSchedule;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class Parser {
    public static final String TAG = "com.lannedor.transport.util.Parser";


    /**
     * A '#' that follows leading spaces does not mark a comment.
     */
    private static boolean isValidLine(String line) {
        return !(line == null || TextUtils.isEmpty(line)) && !line.startsWith("#");
    }

    public static List<Stop> parseStopList(String csv) {
        List<Stop> stopList = new ArrayList<>();
        Stop stop;

        String[] lines = csv.split("\n");
        int lineIndex = 0;
        Stop previous = null;
        for (String line : lines) {
            // lineIndex grows on every line, so only the first line, the header, is skipped.
            if (lineIndex++ != 0 && isValidLine(line)) {
                String[] fields = line.split(";");
                // A line made only of ';' splits to an empty array, because split drops trailing
                // empty strings, and is skipped here.
                if (fields == null || fields.length == 0) {
                    continue;
                }

                stop = new Stop();

                stop.loadValues(fields, previous);
                if (!TextUtils.isEmpty(stop.getName())) {
                    stopList.add(stop);
                }
                // A stop with an empty name is left out of the list but still becomes previous for
                // the next row.
                previous = stop;
            }
        }
        Timber.d("@@ loaded stops count = " + stopList.size());

        return stopList;
    }

    /**
     * Each line is re-joined with a newline, so CRLF endings come out as plain newlines and
     * non-empty input always ends in one. Bytes are decoded with the platform default charset.
     */
    private static String read(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(is));
        for (String line = r.readLine(); line != null; line = r.readLine()) {
            sb.append(line + "\n");
        }
        is.close();
        return sb.toString();
    }

    public static HashMap<Long, String> parseTimes(String csv) throws Exception {
        String[] lines = csv.split("\n");
        HashMap<Long, String> map = new HashMap<>();

        for (String line : lines) {
            try {
                if (isValidLine(line)) {
                    // Only the first comma separates key from value, so "17,360,15" gives key 17
                    // and value "360,15". A later line with the same key replaces the earlier
                    // value, and a non-numeric key skips just that line.
                    int first = line.indexOf(",");
                    String key = line.substring(0, first).trim();
                    String value = line.substring(first + 1,
                            line.length());

                    map.put(Long.valueOf(key), value);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static List<Route> parseRouteListWithSchedules(String csv, HashMap<String, Stop> stopMap, HashMap<Long, String> timesMap) throws Exception {
        List<Route> routeList = new ArrayList<Route>();
        Route route;

        String data;
        String[] lines = csv.split("\n");

        Route previous = null;
        // the first line is a header
        for (int lineIndex = 1; lineIndex < lines.length; lineIndex++) {
            String line = lines[lineIndex];
            if (!isValidLine(line)) {
                continue;
            }
            String[] fields = line.split(";");
            if (fields == null || fields.length == 0) {
                continue;
            }

            route = new Route();

            route.loadValues(fields, previous);

            // The four checks run in this order against the previous row, and each can overwrite
            // the route type, so when several match the last one wins.
            if (route.isEqualRouteAB(previous)) {
                route.setRouteType("a0-b");
            }

            if (route.isEqualRouteBA(previous)) {
                route.setRouteType("b0-a");
            }

            if (route.isEqualRouteA0B(previous)) {
                route.setRouteType("a01-b");
            }

            if (route.isEqualRouteB0A(previous)) {
                route.setRouteType("b01-a");
            }

            // A row is kept only if it has a number, is not the same route as the previous row and
            // has weekdays. previous is updated even for rows that are not kept.
            if (!TextUtils.isEmpty(route.getNumber()) && !route.isSameRoute(previous)) {
                if (!TextUtils.isEmpty(route.getWeekdays())) {
                    // if there is no map use default route schedule
                    if (timesMap != null) {
                        data = timesMap.get(route.getTimesRouteId());
                    } else {
                        // Without a times map, the schedule string is the raw line right after the
                        // route row.
                        data = lines[lineIndex + 1];
                    }

                    if (!TextUtils.isEmpty(data)) {
                        route.setStopScheduleList(parseStopScheduleList(data, route, stopMap));

                        routeList.add(route);
                    } else {
                        Timber.d("@@ no data for key = " + route.getTimesRouteId());
                    }
                }
            }
            previous = route;
        }
        return routeList;
    }

    /**
     * Strips every '+' before parsing, so "+15" and "15" both give 15. An empty or non-numeric
     * token throws NumberFormatException.
     */
    private static int parseInt(String time) {
        return Integer.parseInt(time.replace("+", ""));
    }

    /**
     * Turns increments into running totals: "360,+15,+20" becomes 360, 375, 395.
     */
    private static String[] getAccumulatedTimes(String time) {
        String[] times = time.split(",");
        int currentMinute = 0;
        String[] accumulatedTimes = new String[times.length];

        for (int i = 0; i < times.length; i++) {
            currentMinute = currentMinute + parseInt(times[i]);

            accumulatedTimes[i] = String.valueOf(currentMinute);
        }
        return accumulatedTimes;
    }

    /**
     * Stop i reads segment i+3 of the value split on ',,', so the value needs at least as many
     * segments as the route has stops, plus three. Segment 0 gives the first stop's running
     * totals, and segment 3 doubles as the weekday grouping.
     */
    private static List<StopSchedule> parseStopScheduleList(String value, Route route, HashMap<String, Stop> stopMap) throws Exception {
        List<StopSchedule> stopScheduleList = new ArrayList<>();

        String[] times;

        int currentMinute;
        String minuteString;

        String[] stops = route.getStops().split(",");

        String[] parts = value.split(",,");

        String[] accumulatedTimes = getAccumulatedTimes(parts[0]);
        // Alternates a weekday label and a departure count. With "w1,3,w2", the first 3 departures
        // go to w1 and the rest to w2, because a group with no count runs to the end.
        String[] breakValues = parts[3].split(",");

        for (int i = 0; i < stops.length; i++) {
            String stop = stops[i];
            times = parts[i + 3].split(",");

            currentMinute = 0;

            // For each stop after the first, times[0] is its offset, and entries from times[1] on
            // alternate a departure count and a shift amount.
            if (i > 0) {
                currentMinute = parseInt(times[0]);
            }

            // 1000 means no further shift: the shift below fires only after more than
            // firstBreakValue departures. These counters are not reset between weekday groups.
            int firstBreakValue = 1000;
            int currentFirstBreakValue = 0;
            int firstBreakIndex = 1;

            if (i > 0) {
                if (times.length > 1) {
                    firstBreakValue = parseInt(times[1]);
                }
            }

            int previousEndIndex = 0;
            int index = 0;
            while (index < breakValues.length) {
                String weekdays = breakValues[index];

                int startIndex = previousEndIndex;
                index++;

                int endIndex;

                if (index >= breakValues.length) {
                    endIndex = accumulatedTimes.length;
                } else {
                    endIndex = startIndex + Integer.parseInt(breakValues[index]);
                }

                StringBuffer subTimes = new StringBuffer();

                for (int j = startIndex; j < endIndex; j++) {
                    if (j != startIndex) {
                        subTimes.append(",");
                    }
                    currentFirstBreakValue++;

                    // after the break count is exceeded, shift by the next offset and read the next break count
                    if (currentFirstBreakValue > firstBreakValue) {
                        firstBreakIndex++;
                        currentMinute += parseInt(times[firstBreakIndex]) - 5;

                        int nextBreakIndex = firstBreakIndex + 1;
                        if (nextBreakIndex < times.length) {
                            firstBreakValue = parseInt(times[nextBreakIndex]);
                            firstBreakIndex = nextBreakIndex;
                        } else {
                            firstBreakValue = 1000;
                        }
                        currentFirstBreakValue = 1;
                    }

                    int minute = currentMinute + parseInt(accumulatedTimes[j]);
                    minuteString = String.valueOf(minute);

                    subTimes.append(minute);
                    // Writing the result back makes the next stop build on this stop's times
                    // rather than on the first stop's.
                    accumulatedTimes[j] = minuteString;
                }

                // A group whose count is 0 yields no times and adds no StopSchedule.
                if (!TextUtils.isEmpty(subTimes)) {
                    StopSchedule stopSchedule = new StopSchedule();
                    stopSchedule.setStop(new Stop(stop));
                    stopSchedule.setRoute(route);
                    stopSchedule.setWeekdays(weekdays);
                    stopSchedule.setTimes(subTimes.toString());

                    stopScheduleList.add(stopSchedule);
                }

                index++;
                if (index >= breakValues.length) {
                    break;
                }

                previousEndIndex = endIndex;
            }
        }

        return stopScheduleList;
    }


}
