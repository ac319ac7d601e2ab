/*
 * Holds the current conditions that GoogleWeatherHandler fills from one reply. Every field starts
 * null and stays null when the reply lacks that tag, so readers must check, including the boxed
 * temperature. The temperature is always Celsius, taken unchanged from temp_c.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather.google;

public class WeatherCurrentCondition {
    private String postalCode = null;
    private String condition = null;
    private String iconURL = null;
    /**
     * Boxed so that a missing temperature reads as null rather than 0.
     */
    private Integer tempCelcius = null;
    private String windCondition = null;

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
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

    public Integer getTempCelcius() {
        return tempCelcius;
    }

    public void setTempCelcius(Integer temp) {
        this.tempCelcius = temp;
    }

    public String getWindCondition() {
        return windCondition;
    }

    public void setWindCondition(String windCondition) {
        this.windCondition = windCondition;
    }
}
