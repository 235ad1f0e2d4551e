package imageloader;

import tv.yixia.bobo.R;

/**
 * Placeholders for images still loading.
 */
public final class Ks_internal_ImageLoader {
    private Ks_internal_ImageLoader() {
    }

    /** Placeholder for a rectangular image of no fixed size. */
    public static int getRect_no_size() {
        return R.drawable.bb_v2_square_play_default;
    }
}
