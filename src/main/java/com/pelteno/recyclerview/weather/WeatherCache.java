package com.pelteno.recyclerview.weather;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kuaigeng.commonview.R;

import app.deviceinfo.AppPrefs;

/**
 * The weather data cached as JSON under AppPrefs.BOBO_WEATHER_DATA_CACHE, and the icon for a
 * weather description.
 */
public class WeatherCache {

    private static volatile WeatherCache instance;

    private final Gson gson = new Gson();

    private WeatherCache() {
    }

    public static WeatherCache getInstance(Context context) {
        if (instance == null) {
            synchronized (WeatherCache.class) {
                if (instance == null) {
                    instance = new WeatherCache();
                }
            }
        }
        return instance;
    }

    /**
     * Null when nothing is cached or the cached text cannot be read.
     */
    public WeatherResponse getCachedWeather() {
        String json = AppPrefs.getInstance().getString(AppPrefs.BOBO_WEATHER_DATA_CACHE, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, WeatherResponse.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public int getIconResource(String weatherDesc) {
        if (weatherDesc == null) {
            return R.mipmap.bb_weather_cloudy;
        }
        // 雨夹雪 counts as snow
        if (weatherDesc.contains("雪")) {
            return R.mipmap.bb_weather_snow;
        }
        if (weatherDesc.contains("雨")) {
            return R.mipmap.bb_weather_rain;
        }
        if (weatherDesc.contains("晴")) {
            return R.mipmap.bb_weather_sunny;
        }
        return R.mipmap.bb_weather_cloudy;
    }
}
