// Stands in for the Glide decoder of rastermill frame sequences (native GIF decoder, not served by Maven Central): handles nothing.
package framesequence;

import android.support.rastermillv2.FrameSequence;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.nio.ByteBuffer;
import java.util.List;

public class ByteBufferFrameSequenceDecoder implements ResourceDecoder<ByteBuffer, FrameSequence> {

    public ByteBufferFrameSequenceDecoder(List<ImageHeaderParser> parsers) {
    }

    @Override
    public boolean handles(ByteBuffer source, Options options) {
        return false;
    }

    @Override
    public Resource<FrameSequence> decode(ByteBuffer source, int width, int height, Options options) {
        return null;
    }
}
