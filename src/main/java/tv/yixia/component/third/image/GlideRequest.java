package tv.yixia.component.third.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import tv.yixia.component.third.image.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Typed builder whose option setters keep returning GlideRequest, so chained calls keep access to
 * the GlideOptions setters and to the overrides below without casts at the call site.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Copies the state of an existing builder under a new transcode class; e() relies on this to
     * switch the result type to File.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Starts a fresh builder bound to the given Glide, RequestManager and Context, producing
     * resources of transcodeClass.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Creates a request that loads the resource as a {@link File}.
     *
     * @return new RequestBuilder
     */
    @NonNull
    @android.support.annotation.CheckResult
    protected GlideRequest<File> e() {
        // The new File request starts from this builder's state and then has a applied on top, so
        // it does not keep every change made here later.
        return new GlideRequest<File>(File.class, this).apply(a);
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param sizeMultiplier the multiplier to apply.
     * @return this request builder object.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0)float sizeMultiplier) {
        // Every option setter follows this pattern. If a() already yields a GlideOptions, the
        // setter's result is stored straight into b; otherwise a new GlideOptions is built first.
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).sizeMultiplier(sizeMultiplier);
        } else {
            // The apply(b) comes before the setter so the settings already in b carry over, and
            // the new value then overrides any earlier one for the same option.
            b = (new GlideOptions()).apply(b).sizeMultiplier(sizeMultiplier);
        }
        // Returns this builder, not a copy, so every chained call acts on one shared object.
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param skipMemoryCache {@code true} to skip memory cache
     * @return this request builder
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).skipMemoryCache(skipMemoryCache);
        } else {
            b = (new GlideOptions()).apply(b).skipMemoryCache(skipMemoryCache);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param onlyRetrieveFromCache {@code true} to enable
     * @return this request builder
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).onlyRetrieveFromCache(onlyRetrieveFromCache);
        } else {
            b = (new GlideOptions()).apply(b).onlyRetrieveFromCache(onlyRetrieveFromCache);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param useAnimationPool True to use a shared animation pool, false to use a non-shared animation pool.
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> useAnimationPool(boolean useAnimationPool) {
        // Calling this again replaces the earlier choice, because it goes through the same
        // reassign of b.
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).useAnimationPool(useAnimationPool);
        } else {
            b = (new GlideOptions()).apply(b).useAnimationPool(useAnimationPool);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param strategy the strategy to use.
     * @return this request builder
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).diskCacheStrategy(strategy);
        } else {
            b = (new GlideOptions()).apply(b).diskCacheStrategy(strategy);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param priority the priority to use.
     * @return this request builder
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).priority(priority);
        } else {
            b = (new GlideOptions()).apply(b).priority(priority);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param errorDrawable The drawable to set.
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> error(@Nullable Drawable errorDrawable) {
        // A null drawable is allowed here, so it can clear an error drawable that was set earlier.
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).error(errorDrawable);
        } else {
            b = (new GlideOptions()).apply(b).error(errorDrawable);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param errorId The id of the resource drawable to set.
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> error(@DrawableRes int errorId) {
        // Takes a drawable resource id; the drawable overload above and this one are separate
        // setters with separate values.
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).error(errorId);
        } else {
            b = (new GlideOptions()).apply(b).error(errorId);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param placeholderDrawable The drawable to set.
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable placeholderDrawable) {
        // A null drawable is accepted by this overload.
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).placeholder(placeholderDrawable);
        } else {
            b = (new GlideOptions()).apply(b).placeholder(placeholderDrawable);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param placeholderId The id of the resource drawable to set.
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int placeholderId) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).placeholder(placeholderId);
        } else {
            b = (new GlideOptions()).apply(b).placeholder(placeholderId);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param fallbackDrawable The drawable to set.
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable fallbackDrawable) {
        // A null drawable is accepted by this overload.
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).fallback(fallbackDrawable);
        } else {
            b = (new GlideOptions()).apply(b).fallback(fallbackDrawable);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param fallbackId The id of the resource drawable to set.
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> fallback(@DrawableRes int fallbackId) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).fallback(fallbackId);
        } else {
            b = (new GlideOptions()).apply(b).fallback(fallbackId);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param theme The {@link Resources.Theme} to use.
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        // A null theme is accepted.
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).theme(theme);
        } else {
            b = (new GlideOptions()).apply(b).theme(theme);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param useUnlimitedSourceGeneratorsPool {@code true} to enable
     * @return this request builder
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
        } else {
            b = (new GlideOptions()).apply(b).useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param width  The override to apply.
     * @param height The override to apply.
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Width and height are passed through unchanged, with no range check in this class.
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).override(width, height);
        } else {
            b = (new GlideOptions()).apply(b).override(width, height);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param size The size to apply.
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> override(int size) {
        // The single value is passed through as the size, with no range check in this class.
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).override(size);
        } else {
            b = (new GlideOptions()).apply(b).override(size);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param signature The key.
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        // Signature must not be null.
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).signature(signature);
        } else {
            b = (new GlideOptions()).apply(b).signature(signature);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param option The option to apply.
     * @param value  The value to use with the option.
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public <T> GlideRequest<TranscodeType> set(@NonNull Option<T> option, @NonNull T value) {
        // Value must not be null and must match the Option's type T.
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).set(option, value);
        } else {
            b = (new GlideOptions()).apply(b).set(option, value);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param resourceClass The type of resource to decode.
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).decode(resourceClass);
        } else {
            b = (new GlideOptions()).apply(b).decode(resourceClass);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param compressFormat The format to use.
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).encodeFormat(compressFormat);
        } else {
            b = (new GlideOptions()).apply(b).encodeFormat(compressFormat);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param quality The quality to use [0-100].
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100)int quality) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).encodeQuality(quality);
        } else {
            b = (new GlideOptions()).apply(b).encodeQuality(quality);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param frameTimeMicros The frame time to use
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0)long frameTimeMicros) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).frame(frameTimeMicros);
        } else {
            b = (new GlideOptions()).apply(b).frame(frameTimeMicros);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param format The format to use.
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).format(format);
        } else {
            b = (new GlideOptions()).apply(b).format(format);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).disallowHardwareConfig();
        } else {
            b = (new GlideOptions()).apply(b).disallowHardwareConfig();
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param strategy The strategy to use.
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).downsample(strategy);
        } else {
            b = (new GlideOptions()).apply(b).downsample(strategy);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @param value The timeout to use.
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0)int value) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).timeout(value);
        } else {
            b = (new GlideOptions()).apply(b).timeout(value);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).optionalCenterCrop();
        } else {
            b = (new GlideOptions()).apply(b).optionalCenterCrop();
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).centerCrop();
        } else {
            b = (new GlideOptions()).apply(b).centerCrop();
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> optionalFitCenter() {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).optionalFitCenter();
        } else {
            b = (new GlideOptions()).apply(b).optionalFitCenter();
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> fitCenter() {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).fitCenter();
        } else {
            b = (new GlideOptions()).apply(b).fitCenter();
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> optionalCenterInside() {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).optionalCenterInside();
        } else {
            b = (new GlideOptions()).apply(b).optionalCenterInside();
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> centerInside() {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).centerInside();
        } else {
            b = (new GlideOptions()).apply(b).centerInside();
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).optionalCircleCrop();
        } else {
            b = (new GlideOptions()).apply(b).optionalCircleCrop();
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> circleCrop() {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).circleCrop();
        } else {
            b = (new GlideOptions()).apply(b).circleCrop();
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Each transform setter replaces b in the same way, so the order of calls is the order
        // their settings are layered.
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).transform(transformation);
        } else {
            b = (new GlideOptions()).apply(b).transform(transformation);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Takes a varargs array; the whole array is handed over in one call.
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).transforms(transformations);
        } else {
            b = (new GlideOptions()).apply(b).transforms(transformations);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).optionalTransform(transformation);
        } else {
            b = (new GlideOptions()).apply(b).optionalTransform(transformation);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public <T> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).optionalTransform(resourceClass, transformation);
        } else {
            b = (new GlideOptions()).apply(b).optionalTransform(resourceClass, transformation);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public <T> GlideRequest<TranscodeType> transform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).transform(resourceClass, transformation);
        } else {
            b = (new GlideOptions()).apply(b).transform(resourceClass, transformation);
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> dontTransform() {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).dontTransform();
        } else {
            b = (new GlideOptions()).apply(b).dontTransform();
        }
        return this;
    }

    /**
     * <p>具体查看{@link RequestOptions}
     *
     * @return This request builder.
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> dontAnimate() {
        if (a() instanceof GlideOptions) {
            b = ((GlideOptions)a()).dontAnimate();
        } else {
            b = (new GlideOptions()).apply(b).dontAnimate();
        }
        return this;
    }

    /**
     * @see RequestBuilder#apply(RequestOptions)
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions options) {
        // The cast holds because super.apply returns this builder, which is a GlideRequest.
        return (GlideRequest<TranscodeType>)super.apply(options);
    }

    /**
     * @see RequestBuilder#transition(TransitionOptions)
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Narrows the return type only; the call is delegated unchanged.
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * @see RequestBuilder#listener(RequestListener)
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // A null listener is accepted.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    /**
     * @see RequestBuilder#a(RequestBuilder)
     */
    @NonNull
    public GlideRequest<TranscodeType> a(@Nullable RequestBuilder<TranscodeType> thumbRequest) {
        // A null thumbRequest is accepted; this method lacks CheckResult, unlike its neighbours.
        return (GlideRequest<TranscodeType>) super.a(thumbRequest);
    }

    /**
     * @see RequestBuilder#b(RequestBuilder)
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> b(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        // A null requestBuilder is accepted.
        return (GlideRequest<TranscodeType>) super.b(requestBuilder);
    }

    /**
     * @see RequestBuilder#thumbnail(RequestBuilder[])
     */
    @SafeVarargs
    @NonNull
    @android.support.annotation.CheckResult
    public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... requestBuilders) {
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilders);
    }

    /**
     * @see RequestBuilder#thumbnail(float)
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // Delegates unchanged and returns this builder narrowed to GlideRequest.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * @see RequestBuilder#load(Object)
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // All load overloads accept null and return this same builder, narrowed to GlideRequest.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * @see RequestBuilder#load(Bitmap)
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    /**
     * @see RequestBuilder#load(Drawable)
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    /**
     * @see RequestBuilder#load(String)
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    /**
     * @see RequestBuilder#load(Uri)
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    /**
     * @see RequestBuilder#load(File)
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    /**
     * @see RequestBuilder#load(Integer)
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
        // The Integer may name a raw or a drawable resource.
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    /**
     * @see RequestBuilder#load(URL)
     */
    @Deprecated
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    /**
     * @see RequestBuilder#load(byte[])
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        // The byte array is passed through as the model.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * @see RequestBuilder#b()
     */
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> b() {
        return (GlideRequest<TranscodeType>) super.b();
    }
}
