/*
 * Copies Android device state into two protobuf builders. fillDeviceInfo fills the SDK Device
 * message with identifiers, battery, audio, display, settings, storage, memory, CPU, GPU and SIM
 * data; fillContextDevice fills the adcom Context.Device message with device type, OS, screen,
 * advertising ID, network and location. Most probes are optional: a value that cannot be read, or
 * whose read throws, leaves its field unset instead of failing the whole fill. PrivacyRestrictions
 * gates identifying fields in both methods, and both read device data through
 * DeviceInfo.obtain(context).
 */
package io.bidmachine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Size;

import com.ralrero.protobuf.BoolValue;
import com.ralrero.protobuf.StringValue;
import com.ralrero.protobuf.adcom.ConnectionType;
import com.ralrero.protobuf.adcom.DeviceType;
import com.ralrero.protobuf.adcom.OS;

import common.PermissionChecker;
import core.BluetoothProfiles;
import core.GeoResolver;
import io.bidmachine.protobuf.sdk.Device;
import privacy.RestrictionsSource;
import utils.NetworkUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class DeviceInfoFiller {

    public DeviceInfoFiller(ConnectionHelper connectionHelper) {
    }

    /**
     * Fills the SDK Device builder in place; any field whose value is not obtained keeps whatever
     * the builder already held.
     */
    public final void fillDeviceInfo(Context context, Device.Builder builder, RestrictionsSource restrictionsStorage) {
        SdkManager sdkManager = SdkManager.getInstance();

        // The configured ifv is copied only when non-empty, while the BmIfv from SdkManager is set
        // unconditionally.
        String ifv = sdkManager.config.ifv;
        if (!TextUtils.isEmpty(ifv)) {
            builder.setIfv(ifv);
        }

        builder.setBmIfv(sdkManager.getBmIfv(context));
        Set<String> inputLanguages = NetworkUtils.getInputLanguages(context);
        if (!inputLanguages.isEmpty()) {
            builder.addAllInputlanguage(inputLanguages);
        }
        Boolean isCharging;
        try {
            Intent batteryIntent = NetworkUtils.registerReceiver(context,
                    new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            if (batteryIntent != null) {
                // plugged into AC, USB or wireless charger
                int plugged = batteryIntent.getIntExtra("plugged", -1);
                // If the intent lacks the plugged extra, -1 matches none of the charger codes, so
                // charging is reported false rather than left unset.
                isCharging = plugged == 1 || plugged == 2 || plugged == 4;
            } else {
                isCharging = null;
            }
        } catch (Exception e) {
            // Any failure reading the battery broadcast leaves the charging field unset.
            isCharging = null;
        }
        if (isCharging != null) {
            builder.setCharging(isCharging);
        }
        Boolean isHeadphons = null;
        // Without the BLUETOOTH permission headset stays null and is not sent; with it, a null
        // adapter compares -1 against STATE_CONNECTED and reports false.
        if (PermissionChecker.hasPermission(context, "android.permission.BLUETOOTH")) {
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                isHeadphons = (adapter != null
                        ? adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                        : -1) == BluetoothProfile.STATE_CONNECTED;
            } catch (Exception e) {
                isHeadphons = null;
            }
        }
        if (isHeadphons != null) {
            builder.setHeadset(isHeadphons);
        }
        Double batteryLevel = null;
        try {
            Intent batteryIntent = NetworkUtils.registerReceiver(context,
                    new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            if (batteryIntent != null) {
                int level = batteryIntent.getIntExtra("level", -1);
                int scale = batteryIntent.getIntExtra("scale", -1);
                // The guard skips unknown readings and a zero scale, which would divide by zero.
                // The result is a fraction rounded to two places: level 57 of scale 100 gives
                // 0.57, and level 1 of scale 3 gives 33.33, rounded to 33, so 0.33.
                if (level >= 0 && scale > 0) {
                    batteryLevel = Math.round((double) level / scale * 100.0) / 100.0;
                }
            }
        } catch (Exception ignore) {
        }
        if (batteryLevel != null) {
            builder.setBatterylevel(batteryLevel.floatValue());
        }
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        Boolean isBatterySaveMode;
        if (powerManager != null) {
            isBatterySaveMode = powerManager.isPowerSaveMode();
        } else {
            isBatterySaveMode = null;
        }
        if (isBatterySaveMode != null) {
            builder.setBatterysaver(isBatterySaveMode);
        }
        // Dark mode is always set: the night bits of uiMode equal UI_MODE_NIGHT_YES only when
        // night mode is on, so both undefined and off report false.
        builder.setDarkmode((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);

        Boolean isAirplaneModeOn = null;
        try {
            // Settings.Global.getInt without a default throws when the setting is absent; the
            // catch then leaves airplane unset instead of assuming false.
            isAirplaneModeOn = Settings.Global.getInt(
                    context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON
            ) != 0;
        } catch (Exception ignore) {
        }
        if (isAirplaneModeOn != null) {
            builder.setAirplane(isAirplaneModeOn);
        }
        Boolean isDoNotDisturbOn = null;
        try {
            // Any non-zero zen_mode counts as do-not-disturb, whichever filtering level is active.
            isDoNotDisturbOn = Settings.Global.getInt(
                    context.getContentResolver(),
                    "zen_mode"
            ) != 0;
        } catch (Exception ignore) {
        }
        if (isDoNotDisturbOn != null) {
            builder.setDnd(isDoNotDisturbOn);
        }

        // Device name and connection are skipped entirely when device info is restricted.
        if (!((PrivacyRestrictions) restrictionsStorage).isDeviceInfoRestricted()) {
            String deviceName;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                // Tries three sources in order: the global device_name, then the secure
                // bluetooth_name, then the Bluetooth adapter's own name, which needs
                // BLUETOOTH_CONNECT and an adapter; the first non-empty one wins.
                deviceName = Settings.Global.getString(contentResolver, "device_name");
                if (TextUtils.isEmpty(deviceName)) {
                    deviceName = Settings.Secure.getString(contentResolver, "bluetooth_name");
                    if (TextUtils.isEmpty(deviceName)) {
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        if (PermissionChecker.hasPermission(context, "android.permission.BLUETOOTH_CONNECT")
                                && adapter != null) {
                            deviceName = adapter.getName();
                        } else {
                            deviceName = null;
                        }
                    }
                }
            } catch (Exception e) {
                deviceName = null;
            }
            if (!TextUtils.isEmpty(deviceName)) {
                builder.setDevicename(deviceName);
            }

            builder.setConnection(ConnectionHelper.resolve(context, NetworkUtils.getConnectionType(context)));
        }

        Integer brightness = null;
        try {
            brightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        } catch (Exception ignore) {
        }
        Double screenBrightness = null;
        if (brightness != null) {
            // Maps the 0 to 255 brightness setting to a fraction rounded to two places: 128 gives
            // 128 / 255 = 0.502, times 100 rounds to 50, so 0.5. An absent setting throws above
            // and leaves the field unset.
            screenBrightness = Math.round(brightness / 255.0 * 100.0) / 100.0;
        }
        if (screenBrightness != null) {
            builder.setScreenbright(screenBrightness.floatValue());
        }

        // elapsedRealtime is milliseconds since boot, counting deep sleep, so the field carries
        // time since boot rather than a boot timestamp.
        long bootTime = SystemClock.elapsedRealtime();
        builder.setLastbootup(bootTime);

        boolean hasBluetoothPermission = PermissionChecker.hasPermission(context, "android.permission.BLUETOOTH");
        Set<String> headsetNames = null;
        try {
            // The set is created before the loop, so if a cast or Bluetooth call throws partway,
            // the names gathered so far are still used below.
            if (hasBluetoothPermission && BluetoothAdapter.getDefaultAdapter() != null) {
                headsetNames = new HashSet<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) BluetoothProfiles.profiles).entrySet()) {
                    // Only the headset profile's entry is read; keys are cast to Integer, so the
                    // profiles map must be keyed by profile ID.
                    if (((Integer) entry.getKey()).equals(BluetoothProfile.HEADSET)) {
                        BluetoothProfile profile = (BluetoothProfile) entry.getValue();
                        if (profile != null) {
                            for (BluetoothDevice device : profile.getConnectedDevices()) {
                                String name = device.getName();
                                if (!TextUtils.isEmpty(name)) {
                                    headsetNames.add(name);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
        if (headsetNames != null && !headsetNames.isEmpty()) {
            // A HashSet has no order, so with several connected headsets the one sent is
            // arbitrary.
            String headsetName = headsetNames.iterator().next();
            if (headsetName != null) {
                builder.setHeadsetname(headsetName);
            }
        }

        builder.setApilevel(Build.VERSION.SDK_INT);
        // Wall-clock milliseconds since the epoch, unlike the boot-relative value above.
        builder.setTime(System.currentTimeMillis());

        String timezone = TimeZone.getDefault().getID();
        if (!TextUtils.isEmpty(timezone)) {
            builder.setTimezone(timezone);
        }

        DeviceInfo deviceInfo = DeviceInfo.obtain(context);
        Long diskSpace = deviceInfo.getAvailableDiskSpaceInMB();
        if (diskSpace != null) {
            // Disk sizes arrive in megabytes as Long and are narrowed to int for the builder.
            builder.setDiskspace(diskSpace.intValue());
        }
        Long totalDiskSpace = deviceInfo.getTotalDiskSpaceInMB();
        if (totalDiskSpace != null) {
            builder.setTotaldisk(totalDiskSpace.intValue());
        }

        Boolean isRooted = deviceInfo.isDeviceRooted();
        builder.setJailbreak(isRooted);

        Boolean isRingerMuted = null;
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        // When the audio service is unavailable, ringmute is left unset.
        if (audioManager != null) {
            int ringerMode = audioManager.getRingerMode();
            // silent or vibrate
            isRingerMuted = ringerMode == 0 || ringerMode == 1;
        }
        if (isRingerMuted != null) {
            builder.setRingmute(isRingerMuted);
        }

        Float volume = VolumeHelper.getVolumeLevel(context);
        if (volume != null) {
            // The audio context is attached only when a volume level is available and carries
            // nothing but that level.
            builder.setAudioContext(com.ralrero.protobuf.adcom.Context.Device.AudioContext.newBuilder()
                    .setVolumelevel(volume)
                    .build());
        }

        // Runs before the RAM, CPU and GPU reads below, which all come from this same DeviceInfo
        // instance.
        deviceInfo.updateHwInfo(context);
        // Total and free memory are each set only when known, so one can be sent without the
        // other.
        Long ram = deviceInfo.getRam().total;
        if (ram != null) {
            builder.setTotalmem(ram);
        }
        Long memory = deviceInfo.getRam().free;
        if (memory != null) {
            builder.setFreemem(memory);
        }

        // CPU and GPU name and vendor are each sent only when non-empty.
        String cpuModel = deviceInfo.getCpu().name;
        if (!TextUtils.isEmpty(cpuModel)) {
            builder.setCpuname(cpuModel);
        }
        String cpuVendor = deviceInfo.getCpu().vendor;
        if (!TextUtils.isEmpty(cpuVendor)) {
            builder.setCpuvendor(cpuVendor);
        }
        String gpuModel = deviceInfo.getGpu().name;
        if (!TextUtils.isEmpty(gpuModel)) {
            builder.setGpuname(gpuModel);
        }
        String gpuVendor = deviceInfo.getGpu().vendor;
        if (!TextUtils.isEmpty(gpuVendor)) {
            builder.setGpuvendor(gpuVendor);
        }

        String simCarrier = deviceInfo.simCarrier;
        if (!TextUtils.isEmpty(simCarrier)) {
            // SIM carrier, SIM country and roaming use protobuf wrapper types, so an unset field
            // stays distinguishable from an empty string or false.
            builder.setSimCarrier(StringValue.of(simCarrier));
        }

        String simCountry = deviceInfo.simCountry;
        if (!TextUtils.isEmpty(simCountry)) {
            builder.setSimCountry(StringValue.of(simCountry));
        }

        Boolean isNetworkInRoaming = deviceInfo.isNetworkInRoaming;
        if (isNetworkInRoaming != null) {
            builder.setNetworkRoaming(BoolValue.of(isNetworkInRoaming));
        }
    }

    /**
     * Fills the adcom device context; contype may be null, in which case it is looked up only when
     * device info is unrestricted.
     */
    public final void fillContextDevice(Context context,
                                        com.ralrero.protobuf.adcom.Context.Device.Builder builder,
                                        TargetingParams inventoryTargetingParams,
                                        TargetingParams requestTargetingParams,
                                        PrivacyRestrictions restrictions,
                                        ConnectionType contype) {
        DeviceInfo deviceInfo = DeviceInfo.obtain(context);
        // Type, OS, OS version, pixel ratio, PPI and screen size are always set, whatever the
        // restrictions.
        builder.setType(deviceInfo.isTablet ? DeviceType.DEVICE_TYPE_TABLET : DeviceType.DEVICE_TYPE_PHONE_DEVICE);
        builder.setOs(OS.OS_ANDROID);
        builder.setOsv(Build.VERSION.RELEASE);
        builder.setPxratio(deviceInfo.screenDensity);
        builder.setPpi(deviceInfo.screenDpi);
        Size size = PermissionChecker.getScreenSize(context);
        builder.setW(size.getWidth());
        builder.setH(size.getHeight());
        // The flag passed is true when either device info or personal data is restricted: device
        // info open but personal data restricted gives !(true && false) = true.
        String adId = AdvertisingIdProvider.getAdvertisingId(context,
                !(!restrictions.isDeviceInfoRestricted() && !restrictions.isPersonalDataRestricted()));
        builder.setIfa(adId);
        AdvertisingDataManager.AdvertisingData advertisingData = AdvertisingIdProvider.advertisingData;
        // lmt is read after the getAdvertisingId call and is false whenever no advertising data is
        // held.
        builder.setLmt(advertisingData != null && advertisingData.isLimitAdTrackingEnabled());

        if (!restrictions.isDeviceInfoRestricted()) {
            // The same contype, given or looked up, feeds both the contype field and
            // ConnectionHelper.resolve below.
            if (contype == null) {
                contype = NetworkUtils.getConnectionType(context);
            }
            builder.setContype(contype);
            builder.setMake(Build.MANUFACTURER);

            String userAgent = UserAgentManager.getUserAgent(context);
            if (!TextUtils.isEmpty(userAgent)) {
                builder.setUa(userAgent);
            }

            String model = deviceInfo.model;
            if (model != null) {
                builder.setModel(model);
            }

            String hwv = deviceInfo.getHWV();
            if (hwv != null) {
                builder.setHwv(hwv);
            }

            String language = Locale.getDefault().getLanguage();
            if (!TextUtils.isEmpty(language)) {
                builder.setLang(language);
            }

            String mccmnc = deviceInfo.phoneMCCMNC;
            if (!TextUtils.isEmpty(mccmnc)) {
                builder.setMccmnc(mccmnc);
            }
            String carrier = deviceInfo.phoneCarrier;
            if (!TextUtils.isEmpty(carrier)) {
                builder.setCarrier(carrier);
            }

            builder.setConnection(ConnectionHelper.resolve(context, contype));
        }

        if (!restrictions.isDeviceInfoRestricted() && !restrictions.isPersonalDataRestricted()) {
            // Geo needs both restrictions clear; GeoResolver receives the inventory location and
            // the request location and resolves a single geo from them.
            builder.setGeo(GeoResolver.resolve(context, inventoryTargetingParams.getDeviceLocation(), requestTargetingParams.getDeviceLocation()));
        }
    }
}
