/*
 * Broadcast-driven helper with two modes, fixed by which constructor ran. Mode 0 listens for
 * power-save changes and answers from the power manager. Mode 1 listens for time, time zone and
 * minute-tick broadcasts and decides day or night from sunrise and sunset. Both modes respond to r
 * by calling owner.update(true, true). getTwilightState returns 2 for night or power-save and 1
 * otherwise. In mode 1 the answer is reused from the manager's TwilightCache until nextUpdate,
 * then recomputed from the newest last known location, or from the clock hour when no location is
 * available.
 */
package time;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.util.Log;

import java.util.Calendar;

import dm.InstallReferrerState;
import adutils.PermissionUtils;

public final class TimeReceiver extends com.appodeal.ads.adapters.applovin_max.e_2 {

    public final int mode;
    public final TimeOwner owner;
    /**
     * Holds a PowerManager in mode 0 and an InstallReferrerState in mode 1; each branch casts it
     * to the type its mode expects.
     */
    public final Object source;

    /**
     * Mode 1 constructor: source is the twilight manager whose cache, location manager and context
     * drive getTwilightState.
     */
    public TimeReceiver(TimeOwner owner, InstallReferrerState twilightManager) {
        super(owner);
        this.mode = 1;
        this.owner = owner;
        this.source = twilightManager;
    }

    @Override
    public final IntentFilter f() {
        switch (this.mode) {
            case 0:
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
                return intentFilter;
            default:
                IntentFilter intentFilter2 = new IntentFilter();
                intentFilter2.addAction("android.intent.action.TIME_SET");
                intentFilter2.addAction("android.intent.action.TIMEZONE_CHANGED");
                intentFilter2.addAction("android.intent.action.TIME_TICK");
                return intentFilter2;
        }
    }

    @Override
    public final void r() {
        switch (this.mode) {
            case 0:
                this.owner.update(true, true);
                return;
            default:
                TimeOwner twilightOwner = this.owner;
                twilightOwner.update(true, true);
                return;
        }
    }

    public final int getTwilightState() {
        switch (this.mode) {
            case 0:
                return PowerUtils.isPowerSaveMode((PowerManager) this.source) ? 2 : 1;
            default:
                InstallReferrerState twilightManager = (InstallReferrerState) this.source;
                TwilightCache twilightCache = (TwilightCache) twilightManager.cache;
                LocationManager locationManager = (LocationManager) twilightManager.locationManager;
                boolean isNight;
                // A cached answer is reused until nextUpdate has passed; the first call after that
                // recomputes it.
                if (twilightCache.nextUpdate > System.currentTimeMillis()) {
                    isNight = twilightCache.isNight;
                } else {
                    Context context = (Context) twilightManager.context;
                    Location location = null;
                    // lastKnownLocation ends up holding the GPS fix and lastKnownLocation2 the
                    // network fix, even though the network fix is read first.
                    Location lastKnownLocation = null;
                    Location lastKnownLocation2 = null;
                    // Each provider is read only when its permission check returns 0, the granted
                    // value. A provider that is disabled or throws leaves its location null.
                    if (PermissionUtils.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        try {
                            if (locationManager.isProviderEnabled("network")) {
                                lastKnownLocation2 = locationManager.getLastKnownLocation("network");
                            }
                        } catch (Exception e) {
                            Log.d("TwilightManager", "Failed to get last known location", e);
                            lastKnownLocation2 = null;
                        }
                    }
                    if (PermissionUtils.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        try {
                            if (locationManager.isProviderEnabled("gps")) {
                                lastKnownLocation = locationManager.getLastKnownLocation("gps");
                            }
                        } catch (Exception e2) {
                            Log.d("TwilightManager", "Failed to get last known location", e2);
                        }
                    }
                    // With both fixes, the one with the later timestamp wins: GPS at time 5000
                    // beats network at 4000, and equal times pick network. With one fix, that one
                    // is used; with none, location stays null and the hour fallback runs.
                    if (lastKnownLocation == null || lastKnownLocation2 == null) {
                        if (lastKnownLocation != null) {
                            location = lastKnownLocation;
                        } else if (lastKnownLocation2 != null) {
                            location = lastKnownLocation2;
                        }
                    } else {
                        if (lastKnownLocation.getTime() > lastKnownLocation2.getTime()) {
                            location = lastKnownLocation;
                        } else {
                            location = lastKnownLocation2;
                        }
                    }
                    isNight = false;
                    if (location != null) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // The calculator is created on first use and kept in a static field, so
                        // each calculate call overwrites the same state, sunrise and sunset
                        // fields.
                        if (SolarCalculator.instance == null) {
                            SolarCalculator.instance = new SolarCalculator();
                        }
                        SolarCalculator solarCalculator = SolarCalculator.instance;
                        solarCalculator.calculate(location.getLatitude(), location.getLongitude(), currentTimeMillis - 86400000L);
                        // Today's result supplies the state and the sunset and sunrise read just
                        // below.
                        solarCalculator.calculate(location.getLatitude(), location.getLongitude(), currentTimeMillis);
                        if (solarCalculator.state == 1) {
                            isNight = true;
                        }
                        long millis = solarCalculator.sunset;
                        long millis2 = solarCalculator.sunrise;
                        // Tomorrow's sunrise is captured so a time after today's sunset can
                        // schedule the next check at the coming sunrise.
                        solarCalculator.calculate(location.getLatitude(), location.getLongitude(), currentTimeMillis + 86400000L);
                        long millis3 = solarCalculator.sunrise;
                        // If either time comes back as -1, the next check is scheduled 12 hours
                        // (43200000 ms) from now.
                        if (millis == -1 || millis2 == -1) {
                            currentTimeMillis += 43200000;
                        } else {
                            // After today's sunset, the next check targets tomorrow's sunrise. At
                            // or before today's sunrise it targets that sunrise; otherwise it
                            // stays at today's sunset. One minute is then added, so with sunrise
                            // 06:00, sunset 20:00 and now 12:00, nextUpdate becomes 20:01.
                            if (currentTimeMillis > millis) {
                                millis = millis3;
                            } else if (currentTimeMillis <= millis2) {
                                millis = millis2;
                            }
                            currentTimeMillis = millis + 60000;
                        }
                        // The cache is written only when a location was found, so the hour
                        // fallback is recomputed on every call.
                        twilightCache.isNight = isNight;
                        twilightCache.nextUpdate = currentTimeMillis;
                    } else {
                        Log.i("TwilightManager", "Could not get last known location. This is probably because the app does not have any location permissions. Falling back to hardcoded sunrise/sunset values.");
                        // Field 11 is Calendar.HOUR_OF_DAY. Hours 22 through 5 count as night, so
                        // 23 or 4 gives 2, while 6 or 21 gives 1.
                        int hour = Calendar.getInstance().get(11);
                        if (hour < 6 || hour >= 22) {
                            isNight = true;
                        }
                    }
                }
                return isNight ? 2 : 1;
        }
    }

    /**
     * Mode 0 constructor: source is the PowerManager fetched from the application context's power
     * service.
     */
    public TimeReceiver(TimeOwner owner, Context context) {
        super(owner);
        this.mode = 0;
        this.owner = owner;
        this.source = (PowerManager) context.getApplicationContext().getSystemService("power");
    }
}
