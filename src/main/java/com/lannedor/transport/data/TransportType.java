package com.lannedor.transport.data;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.lannedor.transport.minsk.R;

/**
 * Enum that stores values of transport type.
 */
public enum TransportType {
    /**
     * enumerated as "bus"
     */
    BUS(R.string.bus, R.color.bus, R.color.bus_light, "bus", "3"),
    /**
     * enumerated as "trol"
     */
    TROL(R.string.trol, R.color.trol, R.color.trol_light, "trol", "800"),
    /**
     * enumerated as "tram"
     */
    TRAM(R.string.tram, R.color.tram, R.color.tram_light, "tram", "900"),
    /**
     * enumerated as "minibus"
     */
    MINIBUS(R.string.mini_bus, R.color.minibus, R.color.mini_bus_light, "minibus", "33"),
    /**
     * enumerated as "nightbus"
     */
    NIGHTBUS(R.string.night_bus, R.color.night_bus, R.color.night_bus_light, "nightbus", "0");

    public final String number;
    public final String key;
    public final int titleRes;
    public final int colorRes;
    public final int lightColorRes;

    /**
     * Arguments run title, color, light color, key, number; key and number are both strings, so
     * swapping them still compiles.
     */
    TransportType(int titleRes, int colorRes, int lightColorRes, String key, String number) {
        this.number = number;
        this.key = key;
        this.titleRes = titleRes;
        this.colorRes = colorRes;
        this.lightColorRes = lightColorRes;
    }

    /**
     * The route type id used in the timetable data (Route2.type).
     */
    public String getTypeId() {
        return number;
    }

    /**
     * The key as stored in the older timetable's Route.transportType.
     */
    public String getType() {
        return key;
    }

    public int getName() {
        return titleRes;
    }

    public int getColor(Context context) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Looks a type up by its key; an unknown key gives null.
     */
    public static TransportType from(String key) {
        for (TransportType type : values()) {
            if (type.key.equals(key)) {
                return type;
            }
        }
        return null;
    }

}
