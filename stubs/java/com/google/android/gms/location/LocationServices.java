// Stand-in for Google Play services' LocationServices (play-services-location needs the Play services
// app, absent here): hands out the fused-location stand-in, which reads the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {}

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
