package com.bravitro.good.push;

public final class R {
    public static final class drawable {
        public static final int mipush_notification = 0x7f0200de;
        public static final int mipush_small_notification = 0x7f0200df;
        public static final int umeng_push_notification_default_large_icon = 0x7f0200fc;
        public static final int umeng_push_notification_default_small_icon = 0x7f0200fd;
    }
}
