/*
 * Reports the device's default-locale country code and its standard time-zone offset in seconds,
 * for callers on the Unity side.
 */
package com.my.deviceinfo;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfoProxy {
    private final Activity mActivity;

    public DeviceInfoProxy() {
        this(UnityPlayer.currentActivity);
    }

    public DeviceInfoProxy(Activity activity) {
        mActivity = activity;
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public int getTimeZoneSecondsFromGMT() {
        // getRawOffset is in milliseconds and leaves out daylight saving, so a UTC+3 zone gives
        // 10800000 / 1000 = 10800.
        return TimeZone.getDefault().getRawOffset() / 1000;
    }
}
