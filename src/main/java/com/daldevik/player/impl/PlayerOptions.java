/*
 * Immutable decode settings built through PlayerOptionsBuilder and read by MediaPlayerFactory to
 * choose an engine.
 */
package com.daldevik.player.impl;

public class PlayerOptions {

    private final int decodeType;// 播放器内核解码类型
    private final boolean hardCodec;// 是否硬件解码

    private PlayerOptions(PlayerOptionsBuilder builder) {
        decodeType = builder.decodeType;
        hardCodec = builder.hardCodec;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public boolean isHardCodec() {
        return hardCodec;
    }


    public static class PlayerOptionsBuilder {

        /**
         * Left at -1, the type matches none of the factory's cases, so the platform MediaPlayer is
         * used; hardCodec defaults to false.
         */
        private int decodeType = -1;
        private boolean hardCodec;


        public PlayerOptionsBuilder setDecodeType(int decodeType) {
            this.decodeType = decodeType;
            return this;
        }

        public PlayerOptionsBuilder setHardCodec(boolean hardCodec) {
            this.hardCodec = hardCodec;
            return this;
        }

        public PlayerOptions build() {
            // Each build copies the builder's current values, so the builder can be reused.
            return new PlayerOptions(this);
        }
    }
}
