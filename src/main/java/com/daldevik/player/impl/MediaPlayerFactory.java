/*
 * Picks the playback engine from the decode type in PlayerOptions and wraps every result in a
 * TextureMediaPlayer, so callers always get a player that can take a SurfaceTexture.
 */
package com.daldevik.player.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

class MediaPlayerFactory {

    static Player create(@NonNull Context context, @NonNull PlayerOptions playerOptions) {
        // Types 3 and 2 build an AcosPlayer, passing on the hard-codec flag.
        if (playerOptions.getDecodeType() == Player.DECODE_TYPE_NATIVE_HARD ||
                playerOptions.getDecodeType() == Player.DECODE_TYPE_NATIVE) {
            AcosPlayer acosPlayer = new AcosPlayer.Builder(context)
                    .setHardWareDecode(playerOptions.isHardCodec())
                    .build();
            return new TextureMediaPlayer(acosPlayer);
        }
        // Types 4 and 5 build an IjkMediaPlayer with the same flag.
        if (playerOptions.getDecodeType() == 4 || playerOptions.getDecodeType() == 5) {
            return new TextureMediaPlayer(new IjkMediaPlayer.Builder(context)
                    .hardCodec(playerOptions.isHardCodec())
                    .build());
        }
        // Anything else, including the builder's default of -1, uses the platform MediaPlayer.
        return new TextureMediaPlayer(new AndroidMediaPlayer());
    }

}
