/*
 * Holds a single mutable integer setting, with a zero default constant.
 */
package com.pelteno.recyclerview.weather;

public class WeatherConfig {
    public final static int DEFAULT_VALUE = 0;

    public int value;

    public WeatherConfig(int value) {
        this.value = value;
    }
}
