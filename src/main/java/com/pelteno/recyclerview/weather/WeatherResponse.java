package com.pelteno.recyclerview.weather;

import java.util.List;

/**
 * Cached weather and almanac data shown by WeatherView.
 */
public class WeatherResponse {
    private Weather weather;
    private Almanac almanac;

    public Weather getWeather() {
        return weather;
    }

    public Almanac getAlmanac() {
        return almanac;
    }

    public static class Weather {
        private int temperature;
        private int lowTemperature;
        private int highTemperature;
        private String weatherDesc;
        private String city;
        private String district;
        private String region;

        public int getTemperature() {
            return temperature;
        }

        public int getLowTemperature() {
            return lowTemperature;
        }

        public int getHighTemperature() {
            return highTemperature;
        }

        public String getWeatherDesc() {
            return weatherDesc;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getRegion() {
            return region;
        }
    }

    public static class Almanac {
        private String date;
        private String week;
        private List<String> goodList;
        private List<String> badList;

        public String getDate() {
            return date;
        }

        public String getWeek() {
            return week;
        }

        public List<String> getGoodList() {
            return goodList;
        }

        public List<String> getBadList() {
            return badList;
        }
    }
}
