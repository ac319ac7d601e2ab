/*
 * Fills one WeatherSet as SAX reports each start tag; end tags and text are ignored. A
 * current_conditions tag sends the values that follow to the current condition. Each
 * forecast_conditions tag appends a new forecast that takes the values until the next one.
 * getWeatherSet is meant to be read after parsing ends.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather.google;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the weather server's reply, where every value sits in a data attribute. Low and
 * high come in the reply's unit system and are kept in Celsius.
 */
public class GoogleWeatherHandler extends DefaultHandler {
    private WeatherSet myWeatherSet = new WeatherSet();
    /**
     * True from a current_conditions tag until the next forecast_conditions tag. End tags are not
     * handled, so a value tag after the current block but before any forecast still lands in the
     * current condition.
     */
    private boolean in_current_conditions = false;
    /**
     * Defaults to SI, so low and high are taken as Celsius until a unit_system tag says otherwise;
     * that tag has to come before them.
     */
    private boolean usingSITemperature = true;

    public WeatherSet getWeatherSet() {
        return myWeatherSet;
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
        String data = atts.getValue("data");
        WeatherCurrentCondition current = myWeatherSet.getWeatherCurrentCondition();
        ArrayList<WeatherForecastCondition> forecasts = myWeatherSet.getWeatherForecastConditions();
        if (qName.equals("current_conditions")) {
            in_current_conditions = true;
        } else if (qName.equals("forecast_conditions")) {
            in_current_conditions = false;
            forecasts.add(new WeatherForecastCondition());
        } else if (data == null) {
            // A tag without a data attribute carries nothing further.
            return;
        } else if (qName.equals("postal_code")) {
            // postal_code and unit_system are taken wherever they occur.
            current.setPostalCode(data);
        } else if (qName.equals("unit_system")) {
            usingSITemperature = data.equals("SI");
        } else if (in_current_conditions) {
            if (qName.equals("condition")) {
                current.setCondition(data);
            } else if (qName.equals("temp_c")) {
                // temp_c is already Celsius and skips toCelsius. Integer.parseInt throws
                // NumberFormatException on a non-number, which ends the parse.
                current.setTempCelcius(Integer.parseInt(data));
            } else if (qName.equals("icon")) {
                current.setIconURL(data);
            } else if (qName.equals("wind_condition")) {
                current.setWindCondition(data);
            }
        } else if (!forecasts.isEmpty()) {
            // Always the newest forecast, so forecasts keep document order. Value tags outside the
            // current conditions and before the first forecast_conditions tag are dropped.
            WeatherForecastCondition forecast = forecasts.get(forecasts.size() - 1);
            if (qName.equals("day_of_week")) {
                forecast.setDayofWeek(data);
            } else if (qName.equals("condition")) {
                forecast.setCondition(data);
            } else if (qName.equals("icon")) {
                forecast.setIconURL(data);
            } else if (qName.equals("low")) {
                forecast.setTempMinCelsius(toCelsius(data));
            } else if (qName.equals("high")) {
                forecast.setTempMaxCelsius(toCelsius(data));
            }
        }
    }

    private int toCelsius(String data) {
        int temp = Integer.parseInt(data);
        // Example: with unit_system not SI, the low data "50" is parsed to 50 and converted by
        // WeatherUtils.fahrenheitToCelsius.
        return usingSITemperature ? temp : WeatherUtils.fahrenheitToCelsius(temp);
    }
}
