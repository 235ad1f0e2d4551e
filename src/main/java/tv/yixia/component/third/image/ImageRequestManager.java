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

import bd.h_2;
import bd.m_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import tv.yixia.component.third.image.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Glide request manager whose overrides hand back GlideRequest and ImageRequestManager types, so
 * callers get the typed builders without casting.
 */
public class ImageRequestManager extends RequestManager {
    // Overrides of the library's methods, routed to the typed versions below.
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder a(@NonNull Class resourceClass) {
        // Each single-letter override forwards to its typed counterpart below, which in turn calls
        // super; calling a() here directly would recurse instead of reaching the library.
        return as(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public Object a(@Nullable Bitmap bitmap) {
        // The a(...) overloads return Object but still yield the GlideRequest built by load(), so
        // callers that go through the base type get the same request.
        return load(bitmap);
    }

    @Override
    @NonNull
    @CheckResult
    public Object a(@Nullable Drawable drawable) {
        return load(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public Object a(@Nullable Uri uri) {
        return load(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public Object a(@Nullable File file) {
        return load(file);
    }

    @Override
    @NonNull
    @CheckResult
    public Object a(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return load(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public Object a(@Nullable Object model) {
        return load(model);
    }

    @Override
    @NonNull
    @CheckResult
    public Object a(@Nullable String string) {
        return load(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public Object a(@Nullable URL url) {
        return load(url);
    }

    @Override
    @NonNull
    @CheckResult
    public Object a(@Nullable byte[] model) {
        return load(model);
    }

    /**
     * The b(...) overloads mirror the a(...) ones with a RequestBuilder return type; the typed
     * load() methods call super.b, so these must not be called from load() or they would loop.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder b(@Nullable Bitmap bitmap) {
        return load(bitmap);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder b(@Nullable Drawable drawable) {
        return load(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder b(@Nullable Uri uri) {
        return load(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder b(@Nullable File file) {
        return load(file);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder b(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return load(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder b(@Nullable Object model) {
        return load(model);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder b(@Nullable String string) {
        return load(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public RequestBuilder b(@Nullable URL url) {
        return load(url);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder b(@Nullable byte[] model) {
        return load(model);
    }

    @Override
    @NonNull
    public RequestManager b(@NonNull RequestOptions options) {
        // applyDefaultOptions calls super.b, so this override reaches the library only through
        // that method.
        return applyDefaultOptions(options);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder c(@Nullable Object model) {
        return download(model);
    }

    @Override
    @NonNull
    public RequestManager c(@NonNull RequestOptions options) {
        // applyRequestOptions calls super.c, so this override reaches the library only through
        // that method.
        return applyRequestOptions(options);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder j() {
        return asBitmap();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder k() {
        return asGif();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder l() {
        return asDrawable();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder m() {
        return asFile();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder n() {
        return downloadOnly();
    }

    public ImageRequestManager(@NonNull Glide glide, @NonNull h_2 lifecycle,
                               @NonNull m_2 requestTracker, @NonNull Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Fields a and b from the base class are passed through unchanged, keeping the new request
        // tied to this manager's shared state.
        return new GlideRequest<>(a, this, resourceClass, b);
    }

    @NonNull
    public ImageRequestManager applyDefaultOptions(@NonNull RequestOptions options) {
        // The cast holds because super.b returns this manager for chaining.
        return (ImageRequestManager) super.b(options);
    }

    @NonNull
    public ImageRequestManager applyRequestOptions(@NonNull RequestOptions options) {
        // The cast holds because super.c returns this manager for chaining.
        return (ImageRequestManager) super.c(options);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // The cast relies on super.j building its request through as(), which this class overrides
        // to create GlideRequest.
        return (GlideRequest<Bitmap>) super.j();
    }

    @NonNull
    @CheckResult
    public GlideRequest<bb.c_2> asGif() {
        return (GlideRequest<bb.c_2>) super.k();
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.l();
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // All load() variants produce Drawable requests; a null model still returns a request
        // rather than throwing here.
        return (GlideRequest<Drawable>) super.b(bitmap);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.b(drawable);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.b(string);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.b(uri);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.b(file);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@RawRes @Nullable @DrawableRes Integer resourceId) {
        return (GlideRequest<Drawable>) super.b(resourceId);
    }

    @CheckResult
    @Deprecated
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // Kept only to satisfy the deprecated URL overload; prefer load(String) or load(Uri).
        return (GlideRequest<Drawable>) super.b(url);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.b(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.b(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.m();
    }

    @NonNull
    @CheckResult
    public GlideRequest<File> download(@Nullable Object model) {
        // Download requests resolve to the cached File instead of a decoded image.
        return (GlideRequest<File>) super.c(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.n();
    }

    // Plain options are wrapped in GlideOptions before they are applied.
    @Override
    protected void a(@NonNull RequestOptions options) {
        // GlideOptions instances pass straight through so they are not wrapped twice.
        if (options instanceof GlideOptions) {
            super.a(options);
        } else {
            // Copying the plain options into a fresh GlideOptions keeps every stored option of the
            // generated type, so typed option methods keep working later.
            super.a(new GlideOptions().b(options));
        }
    }
}
