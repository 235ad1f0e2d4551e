package selnolin;

import android.content.Context;

import com.daldevik.player.impl.ExtendedPlayer;
import com.daldevik.player.impl.PlayerOptions;
import com.daldevik.player.impl.VideoPlayerImpl;

import app.deviceinfo.AppContext;

/**
 * Entry point of the player library: creates players and tells which native engines are loaded.
 */
public class SelnoLinLib {

    private static volatile SelnoLinLib instance;

    private SelnoLinLib() {
    }

    public static SelnoLinLib getInstance() {
        if (instance == null) {
            synchronized (SelnoLinLib.class) {
                if (instance == null) {
                    instance = new SelnoLinLib();
                }
            }
        }
        return instance;
    }

    /**
     * The native engines ("ffmpeg", "ijk") ship no library in this build, so none is loaded and
     * callers stay on the platform player.
     */
    public static boolean isLoaded(String lib) {
        return false;
    }

    public Context getContext() {
        return AppContext.getContext();
    }

    /**
     * decodeType 1 is the platform MediaPlayer; see MediaPlayerFactory for the others.
     */
    public ExtendedPlayer createPlayer(Context context, int decodeType) {
        return new VideoPlayerImpl(context, new PlayerOptions.PlayerOptionsBuilder()
                .setDecodeType(decodeType)
                .build());
    }
}
