// Stands in for the Glide transcoder of rastermill frame sequences (native GIF decoder, not served by Maven Central): no frame sequence reaches it.
package framesequence;

import android.support.rastermillv2.FrameSequence;
import android.support.rastermillv2.a_2;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class FrameSequenceDrawableTranscoder implements ResourceTranscoder<FrameSequence, a_2> {

    public FrameSequenceDrawableTranscoder(BitmapPool bitmapPool) {
    }

    @Override
    public Resource<a_2> transcode(Resource<FrameSequence> toTranscode, Options options) {
        return null;
    }
}
