/*
 * Starts empty and is filled in place by GoogleWeatherHandler through the objects the getters
 * return. The getters hand out the live condition and list rather than copies, so changes made
 * through them change the set.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather.google;

import java.util.ArrayList;

/**
 * One parsed weather reply: the current conditions and the forecasts, today first.
 */
public class WeatherSet {
    private WeatherCurrentCondition myCurrentCondition = new WeatherCurrentCondition();
    private ArrayList<WeatherForecastCondition> myForecastConditions = new ArrayList<WeatherForecastCondition>();

    public WeatherCurrentCondition getWeatherCurrentCondition() {
        return myCurrentCondition;
    }

    public ArrayList<WeatherForecastCondition> getWeatherForecastConditions() {
        return myForecastConditions;
    }
}
