package tv.danmaku.ijk.media.player;

import android.content.Context;

import com.daldevik.player.impl.AndroidMediaPlayer;

import java.util.ArrayList;

/**
 * Stand-in for the app's ijkplayer fork, a native engine that can't be had. It plays through the
 * platform MediaPlayer; its preload cache has no engine behind it and does nothing.
 */
public class IjkMediaPlayer extends AndroidMediaPlayer {

    private final boolean hardCodec;

    private IjkMediaPlayer(boolean hardCodec) {
        this.hardCodec = hardCodec;
    }

    /**
     * 4 software and 5 hardware decoding, the types MediaPlayerFactory builds this player for.
     */
    @Override
    public int getDecodeType() {
        return hardCodec ? 5 : 4;
    }

    public static void initPreLoad(int maxTasks, String cacheDir) {
    }

    public static void executePreLoad(ArrayList<String> urls, int byteSize) {
    }

    public static void releasePreLoad() {
    }

    public static void enablePreLoad(boolean enable) {
    }

    public static class Builder {

        private boolean hardCodec;

        public Builder(Context context) {
        }

        public Builder hardCodec(boolean hardCodec) {
            this.hardCodec = hardCodec;
            return this;
        }

        public IjkMediaPlayer build() {
            return new IjkMediaPlayer(hardCodec);
        }
    }
}
