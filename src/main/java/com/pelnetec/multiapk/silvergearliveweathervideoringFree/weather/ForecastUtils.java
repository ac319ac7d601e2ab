/*
 * Holds the units codes shared by the settings screen and the provider, a clock-based test for
 * daytime, and the formatting that shows a Celsius reading in the chosen units.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather;

import android.content.res.Resources;

import com.pelnetec.multiapk.silvergearliveweathervideoringFree.R;
import com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather.google.WeatherUtils;

import java.util.Calendar;

public class ForecastUtils {
    /**
     * The units that ForecastProvider stores: 1 shows Fahrenheit, 2 Celsius.
     */
    public static final int UNITS_FAHRENHEIT = 1;
    public static final int UNITS_CELSIUS = 2;

    /**
     * Day lasts from 6:00 to 17:59.
     */
    public static boolean isDaytime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Uses the device's local hour: 6 and 17 count as day, 18 and 5 as night.
        return hour >= 6 && hour < 18;
    }

    public static String formatTemp(Resources res, int celsius, int units) {
        // Any units value other than 1, including 0 from a missing column, is shown in Celsius.
        // With units 1, the reading is converted through WeatherUtils before formatting.
        if (units == UNITS_FAHRENHEIT) {
            return res.getString(R.string.temperature_f, WeatherUtils.celsiusToFahrenheit(celsius));
        }
        return res.getString(R.string.temperature_c, celsius);
    }
}
