package com.mimetec.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏条目附带的广告信息，随GameExtraData一起序列化
 */
public class GameAdExtras implements Parcelable {

    protected GameAdExtras(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameAdExtras> CREATOR = new Creator<GameAdExtras>() {
        @Override
        public GameAdExtras createFromParcel(Parcel in) {
            return new GameAdExtras(in);
        }

        @Override
        public GameAdExtras[] newArray(int size) {
            return new GameAdExtras[size];
        }
    };
}
