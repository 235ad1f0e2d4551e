package decode;

import com.bumptech.glide.load.Option;

/**
 * Options the app adds to its image requests.
 */
public final class DecodeOptions {
    /** A per-request flag, false by default; no decoder of this app reads it. */
    public static final Option<Boolean> FLAG_OPTION = Option.memory("decode.DecodeOptions.FLAG_OPTION", false);

    private DecodeOptions() {
    }
}
