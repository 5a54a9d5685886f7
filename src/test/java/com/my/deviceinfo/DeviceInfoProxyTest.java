/*
 * Checks that DeviceInfoProxy reports the default locale's country and the default time zone's raw
 * offset in seconds. The test swaps the process-wide defaults for known values, then puts the
 * originals back in finally so later tests still see them.
 */
package com.my.deviceinfo;

import static org.junit.Assert.assertEquals;

import com.my.moba.pohactivity.POHActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoProxyTest {
    @Test
    public void givesTheLocalesCountryAndTheZonesRawOffsetInSeconds() {
        Robolectric.buildActivity(POHActivity.class).setup();
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        try {
            Locale.setDefault(new Locale("ru", "RU"));
            // GMT+03:00 has a raw offset of 3 × 3600 = 10800 seconds, the value asserted below.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:00"));
            DeviceInfoProxy deviceInfo = new DeviceInfoProxy();
            assertEquals("RU", deviceInfo.getCountryCode());
            assertEquals(10800, deviceInfo.getTimeZoneSecondsFromGMT());
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }
}
