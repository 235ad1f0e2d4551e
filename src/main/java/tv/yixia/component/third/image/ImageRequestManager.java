/*
 * Subclasses Glide's RequestManager so that every request builder it creates is a GlideRequest and
 * every options object it stores is a GlideOptions. as() is the single place requests are built.
 * The typed entry points call the base methods, which build through as(), and then cast the result
 * to the narrower type. The library's two default-option methods are overridden to delegate to
 * applyDefaultOptions and applyRequestOptions. Those call super and cast back to this type, so
 * chained calls keep the subclass. setRequestOptions completes the scheme by wrapping any plain
 * RequestOptions before the base stores it.
 */
package tv.yixia.component.third.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class ImageRequestManager extends RequestManager {
    @Override
    @NonNull
    public RequestManager applyDefaultRequestOptions(@NonNull RequestOptions options) {
        // applyDefaultOptions calls super.applyDefaultRequestOptions, so this override reaches the library only through
        // that method.
        return applyDefaultOptions(options);
    }

    @Override
    @NonNull
    public RequestManager setDefaultRequestOptions(@NonNull RequestOptions options) {
        // applyRequestOptions calls super.setDefaultRequestOptions, so this override reaches the library only through
        // that method.
        return applyRequestOptions(options);
    }

    /**
     * The arguments go straight to the base class, which keeps the glide and context that as()
     * later hands to each request.
     */
    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode requestTracker, @NonNull Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Fields glide and context from the base class are passed through unchanged, keeping the new request
        // tied to this manager's shared state.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    public ImageRequestManager applyDefaultOptions(@NonNull RequestOptions options) {
        // The cast holds because super.applyDefaultRequestOptions returns this manager for chaining.
        return (ImageRequestManager) super.applyDefaultRequestOptions(options);
    }

    @NonNull
    public ImageRequestManager applyRequestOptions(@NonNull RequestOptions options) {
        // The cast holds because super.setDefaultRequestOptions returns this manager for chaining.
        return (ImageRequestManager) super.setDefaultRequestOptions(options);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // The cast relies on super.asBitmap building its request through as(), which this class overrides
        // to create GlideRequest.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    public GlideRequest<GifDrawable> asGif() {
        // Same reasoning as asBitmap: the base builds the GIF request through the overridden as().
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        // The load overloads below build on this one, so its cast is what the others rely on.
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // The base load methods start from asDrawable() and then set the model, so the result is
        // the GlideRequest created by as(). The same holds for each load overload here.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@RawRes @Nullable @DrawableRes Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @CheckResult
    @Deprecated
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // This deprecated URL overload follows the same cast pattern but, unlike its siblings,
        // carries no NonNull marker.
        return (GlideRequest<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<File> asFile() {
        // The base asFile builds through as(File.class), so the cast holds.
        return (GlideRequest<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    public GlideRequest<File> download(@Nullable Object model) {
        // The base download starts from downloadOnly() and then loads the model, so the result is
        // again a GlideRequest of File.
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    // Plain options are wrapped in GlideOptions before they are applied.
    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        // An existing GlideOptions is stored as it is, so the wrapping below does not repeat for
        // options that already have the subclass type.
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            // The settings of the plain options are applied onto a fresh GlideOptions. For
            // example, a RequestOptions that sets only a placeholder becomes a GlideOptions
            // carrying that placeholder.
            super.setRequestOptions(new GlideOptions().apply(options));
        }
    }
}
