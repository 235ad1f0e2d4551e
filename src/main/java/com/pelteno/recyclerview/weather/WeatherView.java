/*
 * Shows cached weather or almanac data inside the pull-down header. On construction it inflates
 * its layout into itself, binds the children through a holder, registers skin text colours, and
 * fills the views from WeatherCache. updateViews rereads the cache and rewrites the icon, address,
 * temperature line, date, and up to two good and two bad almanac entries. refreshIfChanged calls
 * it only when the cached temperature differs from the last one shown. isWeatherMode always
 * returns true, so the header always picks the weather tip strings.
 */
package com.pelteno.recyclerview.weather;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaigeng.commonview.R;

import org.solvetra.qskinloader.SkinManager;

import app.util2.Logger;

public class WeatherView extends RelativeLayout {
    private String tag = "WeatherView";
    private View rootView;
    /**
     * Assigned in updateViews, which init calls. refreshIfChanged does nothing while it is null.
     */
    private WeatherCache dataProvider;

    private WeatherViewHolder viewHolder;

    /**
     * The temperature from the last redraw, compared by refreshIfChanged.
     */
    private int lastTemperature;

    private WeatherResponse weatherData;

    /**
     * Chooses which of the weather and calendar layouts updateViews shows. The other is made
     * INVISIBLE, so it still takes up space.
     */
    private boolean showWeather = true;

    public WeatherView(Context context) {
        super(context);
        init();
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // With this as the root, the layout is attached directly under this view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_weather_view, this);
        viewHolder = new WeatherViewHolder(rootView);

        applySkin2();
        updateViews();
    }

    /**
     * Registers the same skin text colour on five labels so that skin switches recolour them.
     */
    private void applySkin2() {
        SkinManager.with(viewHolder.addressText)
                .setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel)
                .applySkin(false);
        SkinManager.with(viewHolder.badText)
                .setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel)
                .applySkin(false);
        SkinManager.with(viewHolder.dateText)
                .setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel)
                .applySkin(false);
        SkinManager.with(viewHolder.goodText)
                .setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel)
                .applySkin(false);
        SkinManager.with(viewHolder.infoText)
                .setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel)
                .applySkin(false);
    }

    public boolean isWeatherMode() {
        return true;
    }

    static class WeatherViewHolder {
        ImageView weatherIcon;
        TextView addressText;
        TextView infoText;
        RelativeLayout weatherLayout;
        RelativeLayout calendarLayout;

        TextView dateText, goodText, badText;

        WeatherViewHolder(View itemView) {
            weatherIcon = (ImageView) itemView.findViewById(R.id.iv_weather);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            infoText = (TextView) itemView.findViewById(R.id.tv_info);
            weatherLayout = (RelativeLayout) itemView.findViewById(R.id.layout_weather);

            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            goodText = (TextView) itemView.findViewById(R.id.tv_good);
            badText = (TextView) itemView.findViewById(R.id.tv_bad);

            calendarLayout = (RelativeLayout) itemView.findViewById(R.id.layout_calender);
        }
    }

    /**
     * Only the temperature is compared, so changes to other cached fields do not redraw until
     * updateViews runs again.
     */
    public void refreshIfChanged() {
        if (dataProvider != null) {
            weatherData = dataProvider.getCachedWeather();
            if (weatherData != null && weatherData.getWeather() != null && (weatherData.getWeather().getTemperature() != lastTemperature)) {
                Logger.debug(tag, "update");
                updateViews();
            }
        }
    }

    public void updateViews() {
        Logger.debug(tag, "updateWeather");
        // The cache is fetched again on every call. Nothing is updated when the cache is empty or
        // the holder is missing.
        dataProvider = WeatherCache.getInstance(getContext());
        weatherData = dataProvider.getCachedWeather();
        if (weatherData != null && viewHolder != null) {
            viewHolder.weatherLayout.setVisibility(showWeather ? View.VISIBLE : View.INVISIBLE);
            viewHolder.calendarLayout.setVisibility(showWeather ? View.INVISIBLE : View.VISIBLE);

            StringBuilder sb = new StringBuilder();

            if (weatherData.getWeather() != null) {
                lastTemperature = weatherData.getWeather().getTemperature();
                viewHolder.weatherIcon.setImageResource(dataProvider.getIconResource(weatherData.getWeather().getWeatherDesc()));
                // The address is "city district", or "city region" when the district is empty.
                if (TextUtils.isEmpty(weatherData.getWeather().getDistrict())) {
                    sb.append(weatherData.getWeather().getCity());
                    sb.append(" ");
                    sb.append(weatherData.getWeather().getRegion());
                } else {
                    sb.append(weatherData.getWeather().getCity());
                    sb.append(" ");
                    sb.append(weatherData.getWeather().getDistrict());
                }

                viewHolder.addressText.setText(sb.toString());

                String weather = weatherData.getWeather().getWeatherDesc();
                // This forms a line such as "Sunny 12/20℃", with the description first.
                String temperature = weatherData.getWeather().getLowTemperature()
                        + "/" + weatherData.getWeather().getHighTemperature() + "℃";

                viewHolder.infoText.setText(weather + " " + temperature);

            }

            if (weatherData.getAlmanac() != null) {
                String date = weatherData.getAlmanac().getDate();
                String week = weatherData.getAlmanac().getWeek();
                viewHolder.dateText.setText(date + " " + week);

                if (weatherData.getAlmanac().getGoodList() != null) {
                    StringBuilder goods = new StringBuilder();
                    // The loop stops at index 1 or at the last item, so it keeps at most two
                    // entries with no trailing space. [a, b, c] gives "a b", [a] gives "a", and an
                    // empty list gives "".
                    for (int i = 0; i < weatherData.getAlmanac().getGoodList().size(); i++) {
                        goods.append(weatherData.getAlmanac().getGoodList().get(i));
                        if (i == weatherData.getAlmanac().getGoodList().size() - 1 || i == 1)
                            break;
                        goods.append(" ");
                    }
                    viewHolder.goodText.setText(goods.toString());
                }
                if (weatherData.getAlmanac().getBadList() != null) {
                    StringBuilder bads = new StringBuilder();
                    // Same two-entry limit as the good list: [x, y, z] gives "x y".
                    for (int i = 0; i < weatherData.getAlmanac().getBadList().size(); i++) {
                        bads.append(weatherData.getAlmanac().getBadList().get(i));
                        if (i == weatherData.getAlmanac().getBadList().size() - 1 || i == 1)
                            break;
                        bads.append(" ");
                    }
                    viewHolder.badText.setText(bads.toString());
                }
            }
        }
    }

}
