package com.lanveto.push.upush;

public final class R {
    public static final class id {
        public static final int notification_bar_image = 0x7f100202;
        public static final int notification_large_icon1 = 0x7f100204;
        public static final int notification_large_icon2 = 0x7f100208;
        public static final int notification_text = 0x7f100206;
        public static final int notification_title = 0x7f100205;
        public static final int upush_notification1 = 0x7f100203;
        public static final int upush_notification2 = 0x7f100207;
    }
    public static final class layout {
        public static final int upush_bar_image_notification = 0x7f040086;
        public static final int upush_notification = 0x7f040087;
    }
}
