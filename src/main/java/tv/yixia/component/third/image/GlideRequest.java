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
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Typed builder whose option setters keep returning GlideRequest, so chained calls keep access to
 * the GlideOptions setters and to the overrides below without casts at the call site.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Copies the state of an existing builder under a new transcode class; getDownloadOnlyRequest() relies on this to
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
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // The new File request starts from this builder's state and then has DOWNLOAD_ONLY_OPTIONS applied on top, so
        // it does not keep every change made here later.
        return new GlideRequest<File>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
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
        // Every option setter follows this pattern. If getMutableOptions() already yields a GlideOptions, the
        // setter's result is stored straight into requestOptions; otherwise a new GlideOptions is built first.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).sizeMultiplier(sizeMultiplier);
        } else {
            // The apply(requestOptions) comes before the setter so the settings already in requestOptions carry over, and
            // the new value then overrides any earlier one for the same option.
            requestOptions = (new GlideOptions()).apply(requestOptions).sizeMultiplier(sizeMultiplier);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).skipMemoryCache(skipMemoryCache);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).skipMemoryCache(skipMemoryCache);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).onlyRetrieveFromCache(onlyRetrieveFromCache);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).onlyRetrieveFromCache(onlyRetrieveFromCache);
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
        // reassign of requestOptions.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).useAnimationPool(useAnimationPool);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).useAnimationPool(useAnimationPool);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).diskCacheStrategy(strategy);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).diskCacheStrategy(strategy);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).priority(priority);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).priority(priority);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).error(errorDrawable);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).error(errorDrawable);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).error(errorId);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).error(errorId);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).placeholder(placeholderDrawable);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).placeholder(placeholderDrawable);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).placeholder(placeholderId);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).placeholder(placeholderId);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).fallback(fallbackDrawable);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).fallback(fallbackDrawable);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).fallback(fallbackId);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).fallback(fallbackId);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).theme(theme);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).theme(theme);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).override(width, height);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).override(width, height);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).override(size);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).override(size);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).signature(signature);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).signature(signature);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).set(option, value);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).set(option, value);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).decode(resourceClass);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).decode(resourceClass);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).encodeFormat(compressFormat);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).encodeFormat(compressFormat);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).encodeQuality(quality);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).encodeQuality(quality);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).frame(frameTimeMicros);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).frame(frameTimeMicros);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).format(format);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).format(format);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).disallowHardwareConfig();
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).disallowHardwareConfig();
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).downsample(strategy);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).downsample(strategy);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).timeout(value);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).timeout(value);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).optionalCenterCrop();
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).optionalCenterCrop();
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).centerCrop();
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).centerCrop();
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).optionalFitCenter();
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).optionalFitCenter();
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).fitCenter();
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).fitCenter();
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).optionalCenterInside();
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).optionalCenterInside();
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).centerInside();
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).centerInside();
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).optionalCircleCrop();
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).optionalCircleCrop();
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).circleCrop();
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).circleCrop();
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
        // Each transform setter replaces requestOptions in the same way, so the order of calls is the order
        // their settings are layered.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).transform(transformation);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).transform(transformation);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).transforms(transformations);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).transforms(transformations);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).optionalTransform(transformation);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).optionalTransform(transformation);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).optionalTransform(resourceClass, transformation);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).optionalTransform(resourceClass, transformation);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).transform(resourceClass, transformation);
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).transform(resourceClass, transformation);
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).dontTransform();
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).dontTransform();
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
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions)getMutableOptions()).dontAnimate();
        } else {
            requestOptions = (new GlideOptions()).apply(requestOptions).dontAnimate();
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
     * @see RequestBuilder#error(RequestBuilder)
     */
    @NonNull
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> thumbRequest) {
        // A null thumbRequest is accepted; this method lacks CheckResult, unlike its neighbours.
        return (GlideRequest<TranscodeType>) super.error(thumbRequest);
    }

    /**
     * @see RequestBuilder#thumbnail(RequestBuilder)
     */
    @NonNull
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        // A null requestBuilder is accepted.
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilder);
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
     * @see RequestBuilder#clone()
     */
    @android.support.annotation.CheckResult
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
