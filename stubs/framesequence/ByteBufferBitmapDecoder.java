// Stands in for the rastermill-backed Glide bitmap decoder (native decoder, not served by Maven Central): handles nothing, Glide's own decoders do.
package framesequence;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.ByteBuffer;

public class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {

    public ByteBufferBitmapDecoder(Context context, ArrayPool arrayPool, BitmapPool bitmapPool) {
    }

    @Override
    public boolean handles(ByteBuffer source, Options options) {
        return false;
    }

    @Override
    public Resource<Bitmap> decode(ByteBuffer source, int width, int height, Options options) {
        return null;
    }
}
