/*
 * Integer temperature conversions between Fahrenheit and Celsius, each computed in float and
 * truncated toward zero.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather.google;

public class WeatherUtils {
    /**
     * Convert Fahrenheit to Celsius
     */
    public static int fahrenheitToCelsius ( final int tFahrenheit) {
        // The float result is truncated by the cast: 100 °F gives 68 × 5/9 ≈ 37.78, returned as
        // 37.
        return (int) (5.0f / 9.0f * (tFahrenheit - 32));
    }

    /**
     * Convert Celsius to Fahrenheit
     */
    public static int celsiusToFahrenheit ( final int tCelsius) {
        // -40 °C gives 1.8 × -40 + 32 = -40.0, so -40; fractions such as 98.6 become 98.
        return (int) (1.8f * tCelsius + 32.0f);
    }
}
