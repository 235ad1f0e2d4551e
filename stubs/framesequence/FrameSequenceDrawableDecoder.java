// Stands in for the Glide decoder of rastermill drawables (native GIF decoder, not served by Maven Central): handles nothing.
package framesequence;

import android.support.rastermillv2.FrameSequence;
import android.support.rastermillv2.a_2;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class FrameSequenceDrawableDecoder<T> implements ResourceDecoder<T, a_2> {

    public FrameSequenceDrawableDecoder(BitmapPool bitmapPool, ResourceDecoder<T, FrameSequence> frameSequenceDecoder) {
    }

    @Override
    public boolean handles(T source, Options options) {
        return false;
    }

    @Override
    public Resource<a_2> decode(T source, int width, int height, Options options) {
        return null;
    }
}
