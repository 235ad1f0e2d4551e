// Stands in for rastermill's frame sequence drawable (native GIF decoder, not served by Maven Central): draws nothing.
package android.support.rastermillv2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class a_2 extends Drawable {

    /** Supplies and takes back the frame bitmaps. */
    public interface a_3 {
        Bitmap a(int width, int height);

        void a(Bitmap bitmap);
    }

    public a_2(FrameSequence frameSequence, a_3 bitmapProvider) {
    }

    public void stop() {
    }

    public void d() {
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
