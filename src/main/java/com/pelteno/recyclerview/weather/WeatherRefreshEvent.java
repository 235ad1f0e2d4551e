/*
 * An EventBus message from the refresh header. It carries the posting Context plus a state and a
 * flag drawn from the TYPE_ constants.
 */
package com.pelteno.recyclerview.weather;

import android.content.Context;

public class WeatherRefreshEvent {
    public final static int TYPE_FIRST = 1;
    public final static int TYPE_SECOND = 2;
    public final static int TYPE_THIRD = 3;
    public Context context;
    public int state;
    public int flag;
    public WeatherRefreshEvent(Context context, int state, int flag) {
        this.context = context;
        this.state = state;
        this.flag = flag;
    }
}
