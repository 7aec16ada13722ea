// Stand-in for Google Play services' FusedLocationProviderClient (the Play services app is absent
// here): answers from the platform LocationManager, so the device position set there (e.g. by
// Robolectric's ShadowLocationManager) is what the app sees. Returns the real play-services-tasks Task.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The newest fix any provider holds, or null. */
    public Task<Location> getLastLocation() {
        return Tasks.forResult(newestKnown());
    }

    /** A fix no older than the request allows: a held one, else the provider's next one. */
    public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken token) {
        Location known = newestKnown();
        long maxAgeNanos = request.maxUpdateAgeMillis * 1_000_000L;
        if (known != null && SystemClock.elapsedRealtimeNanos() - known.getElapsedRealtimeNanos() <= maxAgeNanos) {
            return Tasks.forResult(known);
        }
        TaskCompletionSource<Location> result = new TaskCompletionSource<>();
        String provider = request.priority == Priority.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // The token is never read, so cancelling it leaves the task pending, unlike Play services,
        // which cancels the request.
        manager().getCurrentLocation(provider, null, context.getMainExecutor(), result::trySetResult);
        return result.getTask();
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private Location newestKnown() {
        LocationManager manager = manager();
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getElapsedRealtimeNanos() > newest.getElapsedRealtimeNanos())) {
                newest = location;
            }
        }
        return newest;
    }
}
