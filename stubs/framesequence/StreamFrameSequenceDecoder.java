// Stands in for the Glide decoder of rastermill frame sequences (native GIF decoder, not served by Maven Central): handles nothing.
package framesequence;

import android.support.rastermillv2.FrameSequence;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.InputStream;
import java.util.List;

public class StreamFrameSequenceDecoder implements ResourceDecoder<InputStream, FrameSequence> {

    public StreamFrameSequenceDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
    }

    @Override
    public boolean handles(InputStream source, Options options) {
        return false;
    }

    @Override
    public Resource<FrameSequence> decode(InputStream source, int width, int height, Options options) {
        return null;
    }
}
