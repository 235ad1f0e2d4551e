package video.yixia.tv.lab.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class WebPUtils {

    /**
     * 1x1、带透明通道的无损WebP图片
     */
    private static final byte[] LOSSLESS_ALPHA_WEBP = {
            0x52, 0x49, 0x46, 0x46, 0x1A, 0x00, 0x00, 0x00, 0x57, 0x45, 0x42, 0x50, 0x56, 0x50, 0x38, 0x4C,
            0x0D, 0x00, 0x00, 0x00, 0x2F, 0x00, 0x00, 0x00, 0x10, 0x07, 0x10, 0x11, 0x11, (byte) 0x88,
            (byte) 0x88, (byte) 0xFE, 0x07, 0x00};

    /**
     * 检查系统能否解码带透明通道的无损WebP
     *
     * @return 1:支持，-1:不支持
     */
    public static int checkWebpSupported(Context context) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(LOSSLESS_ALPHA_WEBP, 0, LOSSLESS_ALPHA_WEBP.length);
        if (bitmap == null) {
            return -1;
        }
        bitmap.recycle();
        return 1;
    }
}
