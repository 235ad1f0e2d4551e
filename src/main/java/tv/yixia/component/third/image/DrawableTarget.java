/*
 * Turns Glide's drawable target callbacks into two overridable hooks, onFailed and
 * onDrawableReady, in the same way as the bitmap variant. Clearing passes null to onDrawableReady.
 * TextViewDrawableTarget places the drawable as a compound drawable on one side of a TextView,
 * which it holds weakly. Both set and clear calls touch only the four compound slots, and they
 * rely on Android's left, top, right, bottom order. The side is fixed when the target is
 * constructed, so one target serves one side of one view.
 */
package tv.yixia.component.third.image;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

public abstract class DrawableTarget extends SimpleTarget<Drawable> {

    public DrawableTarget() {
    }

    public DrawableTarget(int width, int height) {
        super(width, height);
    }

    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {
        onFailed();
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
        onDrawableReady(null);
    }

    @Override
    public final void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        onDrawableReady(resource);
    }

    /**
     * Called when the load fails.
     */
    public void onFailed() {
    }

    /**
     * Called with the loaded drawable, or with null when the target is cleared.
     *
     * @param drawable the loaded drawable, may be null
     */
    public void onDrawableReady(@Nullable Drawable drawable) {
    }


    public static class TextViewDrawableTarget extends DrawableTarget {
        /**
         * Side codes tested against position. A value outside 1 to 4 matches no side, so a loaded
         * drawable clears all four slots, and clearing leaves them unchanged.
         */
        public static final int TOP = 1;
        public static final int BOTTOM = 2;
        public static final int LEFT = 3;
        public static final int RIGHT = 4;

        private int position = TOP;
        /**
         * Weak, so a pending load does not keep the TextView alive.
         */
        private WeakReference<TextView> viewRef;

        public TextViewDrawableTarget(TextView v, int position) {
            this.viewRef = new WeakReference<>(v);
            this.position = position;
        }

        @Override
        public void onDrawableReady(@Nullable Drawable drawable) {
            super.onDrawableReady(drawable);
            if (viewRef == null || viewRef.get() == null) {
                return;
            }

            // Null from clearing removes the compound drawable on the chosen side and keeps the others.
            if (drawable == null) {
                // The array comes back in left, top, right, bottom order, which is why index 0 is
                // paired with LEFT and index 1 with TOP.
                Drawable[] current = viewRef.get().getCompoundDrawables();
                // setCompoundDrawables keeps the bounds the remaining drawables already have, so
                // they do not resize.
                viewRef.get().setCompoundDrawables(
                        position == LEFT ? null : current[0],
                        position == TOP ? null : current[1],
                        position == RIGHT ? null : current[2],
                        position == BOTTOM ? null : current[3]);
            } else {
                // Every slot except the chosen side receives null, so this replaces all four
                // sides, and each drawable's bounds come from its intrinsic size. For example,
                // position BOTTOM (2) passes null, null, null and the drawable.
                viewRef.get().setCompoundDrawablesWithIntrinsicBounds(
                        position == LEFT ? drawable : null,
                        position == TOP ? drawable : null,
                        position == RIGHT ? drawable : null,
                        position == BOTTOM ? drawable : null);
            }
        }
    }
}
