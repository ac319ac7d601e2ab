/*
 * Holds one forecast day, one instance per forecast_conditions tag, filled by
 * GoogleWeatherHandler. Fields start null and stay null for absent tags. The handler has already
 * converted min and max to Celsius, whatever the reply's unit system.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather.google;

public class WeatherForecastCondition {
    private String dayofWeek = null;
    private String condition = null;
    private String iconURL = null;
    /**
     * Boxed so that an absent low or high reads as null, not 0.
     */
    private Integer tempMinCelsius = null;
    private Integer tempMaxCelsius = null;

    public String getDayofWeek() {
        return dayofWeek;
    }

    public void setDayofWeek(String dayofWeek) {
        this.dayofWeek = dayofWeek;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public Integer getTempMinCelsius() {
        return tempMinCelsius;
    }

    public void setTempMinCelsius(Integer tempMin) {
        this.tempMinCelsius = tempMin;
    }

    public Integer getTempMaxCelsius() {
        return tempMaxCelsius;
    }

    public void setTempMaxCelsius(Integer tempMax) {
        this.tempMaxCelsius = tempMax;
    }
}
