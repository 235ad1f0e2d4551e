package com.pelteno.recyclerview.weather;

import android.view.View;
import android.widget.TextView;

import com.kuaigeng.commonview.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deviceinfo.AppPrefs;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RefreshWeatherHeaderTest {

    @After
    public void clearCache() {
        AppPrefs.getInstance().putString(AppPrefs.BOBO_WEATHER_DATA_CACHE, "");
    }

    @Test
    public void headerShowsTheCachedWeather() {
        AppPrefs.getInstance().putString(AppPrefs.BOBO_WEATHER_DATA_CACHE,
                "{\"weather\":{\"temperature\":8,\"lowTemperature\":3,\"highTemperature\":12,"
                        + "\"weatherDesc\":\"晴\",\"city\":\"北京\",\"district\":\"朝阳\",\"region\":\"华北\"}}");

        RefreshWeatherHeader header = new RefreshWeatherHeader(RuntimeEnvironment.getApplication());

        assertEquals(View.VISIBLE, header.findViewById(R.id.layout_weather).getVisibility());
        assertEquals("北京 朝阳", ((TextView) header.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("晴 3/12℃", ((TextView) header.findViewById(R.id.tv_info)).getText().toString());
    }
}
