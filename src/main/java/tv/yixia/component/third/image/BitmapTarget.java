/*
 * Turns Glide's bitmap target callbacks into two hooks that subclasses may override. A failed load
 * calls onFailed. A ready bitmap and a cleared load both go to onBitmapReady, with null marking
 * the cleared case. The three library callbacks are final, so subclasses can react only through
 * these hooks. ImageViewBitmapTarget shows the bitmap in an ImageView that it holds weakly, and
 * does nothing once that view has been collected.
 */
package tv.yixia.component.third.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

public abstract class BitmapTarget extends SimpleTarget<Bitmap> {

    public BitmapTarget() {
    }

    /**
     * The size is handed to Glide, which uses it as the target size when it decodes the bitmap.
     */
    public BitmapTarget(int width, int height) {
        super(width, height);
    }

    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {
        onFailed();
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
        // Clearing reports null, so a subclass can drop its bitmap when Glide takes it back.
        onBitmapReady(null);
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        onBitmapReady(resource);
    }

    public void onFailed() {
    }

    public void onBitmapReady(@Nullable Bitmap bitmap) {
    }


    public static class ImageViewBitmapTarget extends BitmapTarget {

        /**
         * The weak reference lets the ImageView be garbage-collected while a load is still
         * pending.
         */
        private WeakReference<ImageView> viewRef;

        public ImageViewBitmapTarget(ImageView v) {
            this.viewRef = new WeakReference<>(v);
        }

        @Override
        public void onBitmapReady(@Nullable Bitmap bitmap) {
            super.onBitmapReady(bitmap);
            // Covers a collected view, so a late result is ignored.
            if (viewRef == null || viewRef.get() == null) {
                return;
            }

            // A null bitmap from clearing removes the current image, which the view may no longer draw.
            if (bitmap != null) {
                viewRef.get().setImageBitmap(bitmap);
            } else {
                viewRef.get().setImageDrawable(null);
            }
        }
    }
}
