/*
 * Holds one day's weather as strings, built by WeatherResponseParser whenever xUtils delivers a
 * response typed as this class, as the HttpResponse annotation directs. A non-empty message marks
 * an error response. The presenter fills in city afterwards, since the response never supplies it.
 */
package com.eldero.android.product.base.light.mvp;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = WeatherResponseParser.class)
public class WeatherEntity {
    /**
     * Every field stays null unless the parser or the presenter sets it; PM holds the air index's
     * PM2.5 value.
     */
    private String city, temperature, weather, wind, daypicurl,PM,advice, message;


    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDaypicurl() {
        return daypicurl;
    }

    public void setDaypicurl(String daypicurl) {
        this.daypicurl = daypicurl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPM() {
        return PM;
    }

    public void setPM(String PM) {
        this.PM = PM;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }
}
