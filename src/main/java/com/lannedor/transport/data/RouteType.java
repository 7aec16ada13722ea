/*
 * Lists the route direction codes as strings in the form Route.routeType takes after loadValues
 * lowercases it and turns '>' into '-'. invert switches between the two main directions, and two
 * lists group the other codes under the a-b side or the b-a side. Route compares these constants
 * with String.equals, so a code matches only when spelled identically.
 */
package com.lannedor.transport.data;

import java.util.Arrays;
import java.util.List;

public class RouteType {

    public static final String A1D = "a1-d";
    public static final String A2D = "a2-d";
    public static final String AB1B = "a-b1-b";
    public static final String AD5 = "a-d5";
    public static final String AB = "a-b";
    public static final String A0B = "a0-b";
    public static final String AD1 = "a-d1";
    public static final String AD2 = "a-d2";
    public static final String AD3 = "a-d3";
    public static final String D1B1 = "d1-b1";
    public static final String B1D1 = "b1-d1";
    public static final String BD1 = "b-d1";
    public static final String B1A1A = "b1-a1-a";
    public static final String BCD2 = "b-c-d2";
    public static final String A2B = "a2-b";
    public static final String A1B = "a1-b";
    public static final String B0A = "b0-a";
    public static final String CA1 = "c-a1";
    public static final String D2CB = "d2-c-b";
    public static final String CA = "\u0441-a";
    public static final String EC1 = "e-c1";
    public static final String D3B = "d3-b";
    public static final String D5A = "d5-a";
    public static final String CD5 = "c-d5";
    public static final String A4D  = "a4-d";
    public static final String BD1_12345 = "b-d1_12345";
    public static final String GF = "g-f";
    public static final String AB1 = "a-b1";
    public static final String DC = "d-c";
    public static final String D3CTB = "d3-ct-b";
    public static final String B4D = "b4-d";
    public static final String BCD1 = "b-c-d1";
    public static final String BD3 = "b-d3";
    public static final String BD5 = "b-d5";
    public static final String HF = "h-f";
    public static final String DF = "d-f";
    public static final String CB = "c-b";
    public static final String BA3 = "b-a3";
    public static final String BB1CA = "b-b1-c-a";
    public static final String B1CA = "b1-c-a";
    public static final String B1BA = "b1-b-a";
    public static final String BB1A = "b-b1-a";
    public static final String B2C = "b2-c";
    public static final String DB4 = "d-b4";
    public static final String B1D = "b1-d";
    public static final String DB3 = "d-b3";
    public static final String D1B_67 = "d1-b_67";
    public static final String DB2 = "d-b2";
    public static final String B2D = "b2-d";
    public static final String DB1 = "d-b1";
    public static final String DA4 = "d-a4";
    public static final String DA3 = "d-a3";
    public static final String DA2 = "d-a2";
    public static final String A3D = "a3-d";
    public static final String D1A = "d1-a";
    public static final String A01B = "a01-b";
    public static final String AB67 = "a-b_67";
    public static final String D1B = "d1-b";
    public static final String B01A = "b01-a";
    public static final String HD = "h-d";
    public static final String GA = "g-a";
    public static final String ACB = "a-c-b";
    public static final String D2AB = "d2-a-b";
    public static final String HB = "h-b";
    public static final String BC = "b-c";
    public static final String CB2 = "c-b2";
    public static final String BA1_67 = "b-a1_67";
    public static final String ABB1 = "a-b-b1";
    public static final String ACB1B = "a-c-b1-b";
    public static final String AB2 = "a-b2";
    public static final String B2A = "b2-a";
    public static final String B2CA = "b2-c-a";
    public static final String ACB2 = "a-c-b2";
    public static final String BAD2 = "b-a-d2";
    public static final String DA1 = "d-a1";
    public static final String ACD267 = "a-c-d2_67";
    public static final String AD = "a-d";
    public static final String DA = "d-a";
    public static final String BCA = "b-c-a";
    public static final String BD2 = "b-d2";
    public static final String DB = "d-b";
    public static final String BA = "b-a";
    public static final String CD = "c-d";
    public static final String D3A = "d3-a";
    public static final String BAD3 = "b-a-d3";
    public static final String BG = "b-g";
    public static final String A3B = "a3-b";
    public static final String ACB1 = "a-c-b1";
    public static final String ACD2 = "a-c-d2";
    public static final String B1A = "b1-a";
    public static final String BA1 = "b-a1";
    public static final String BA2 = "b-a2";
    public static final String BA67 = "b-a_67";
    public static final String BD = "b-d";
    public static final String D1A_12345 = "d1-a_12345";
    public static final String D1CB = "d1-c-b";
    public static final String D2A = "d2-a";
    public static final String D2B = "d2-b";
    public static final String D2B1 = "d2-b1";
    public static final String D2B_12345 = "d2-b_12345";
    public static final String D2CA = "d2-c-a";
    public static final String D3_13i_B = "d3-13i-b";
    public static final String D5C = "d5-c";
    public static final String DD5 = "d-d5";
    public static final String HA = "h-a";

    /**
     * Only AB maps to BA; every other value, including BA, A0B or an unknown code, maps to AB. A
     * null argument throws a NullPointerException.
     */
    public static String invert(String routeType) {
        if (routeType.equals(AB)) return BA;
        return AB;
    }

    /**
     * Each call returns a new fixed-size list from Arrays.asList, so add or remove on it throws
     * UnsupportedOperationException. The grouping cannot be derived from the letters: AD ("a-d")
     * belongs here while CD ("c-d") is in the b-a list. AB itself is not in this list.
     */
    public static List<String> getAdditionalRouteTypeAB() {
        return Arrays.asList(D1B, D1B1, AD2, ABB1, AB1, AB2, ACB2, AB1B, ACB1B, AB67, ACB, ACD267, ACD2,
                AD1, AD3, AD5, A1B, A2B, D1B_67, D2AB, D2B1, D2B, D2B_12345, CD5, D2CB, D3_13i_B, DD5, D1CB,
                D3B, D3CTB, A0B, A01B, A3D, A3B, EC1, DB1, DB2, DB4, A2D, DC, DB, CB, A1D, AD, GF, DF, CA, HB,
                ACB1, DB3, CB2, A4D);
    }

    /**
     * Counterpart of the a-b list, also fixed-size and rebuilt per call; it holds B0A, which
     * isEqualRouteB0A pairs with BA, but not BA itself.
     */
    public static List<String> getAdditionalRouteTypeBA() {
        return Arrays.asList(BA1, BA2, B1CA, BA3, BB1A, BB1CA, BCA, BCD1, BCD2, BD1, BD1_12345, BD2, BD3,
                BD5, B1A, B1A1A, B1BA, BAD2, BAD3, B1D1, D1A, D2A, D1A_12345, D2CA, D3A, D5A, B0A, BC, B01A,
                D5C, BD, B1D, B2D, B4D, CD, DA4, DA3, DA2, DA1, DA, BG, GA, HA, HF, BA67, BA1_67, B2A, B2CA,
                CA1, B2C);
    }

}
