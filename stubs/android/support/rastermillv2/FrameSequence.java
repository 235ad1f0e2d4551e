// Stands in for rastermill's FrameSequence (a native GIF decoder, not served by Maven Central): the native library is never loaded, so nothing decodes.
package android.support.rastermillv2;

import java.io.InputStream;

public class FrameSequence {

    public static FrameSequence decodeStream(InputStream stream) {
        return null;
    }
}
