package tv.yixia.bb.third.photoview;

public final class R {
    public static final class attr {
        public static final int src = 0x7f010220;
        public static final int assetName = 0x7f010221;
        public static final int panEnabled = 0x7f010222;
        public static final int zoomEnabled = 0x7f010223;
        public static final int quickScaleEnabled = 0x7f010224;
        public static final int tileBackgroundColor = 0x7f010225;
        public static final int isFullScreen = 0x7f010226;
    }
    public static final class styleable {
        public static final int[] PhotoView = { 0x7f010220, 0x7f010221, 0x7f010222, 0x7f010223, 0x7f010224, 0x7f010225, 0x7f010226 };
        public static final int PhotoView_src = 0;
        public static final int PhotoView_assetName = 1;
        public static final int PhotoView_panEnabled = 2;
        public static final int PhotoView_zoomEnabled = 3;
        public static final int  PhotoView_quickScaleEnabled = 4;
        public static final int  PhotoView_tileBackgroundColor = 5;
        public static final int PhotoView_isFullScreen = 6;
    }
    public static final class id {
        public static final int bb_photo_id_image_target = 0x7f100005;
    }



}
