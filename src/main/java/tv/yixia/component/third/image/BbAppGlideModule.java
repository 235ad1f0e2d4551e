/*
 * Sets up Glide's caches, default request options and decoders for the app. Glide calls
 * applyOptions before registerComponents, so the LruBitmapPool built in applyOptions is the pool
 * handed to the FrameSequence and Bitmap decoders. Those decoders are registered only when b_2.a()
 * returns true, but network loads go through the shared OkHttp client in every case.
 */
package tv.yixia.component.third.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.rastermillv2.FrameSequence;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

import framesequence.ByteBufferBitmapDecoder;
import framesequence.ByteBufferFrameSequenceDecoder;
import framesequence.FrameSequenceDrawableDecoder;
import framesequence.FrameSequenceDrawableTranscoder;
import framesequence.StreamBitmapDecoder;
import framesequence.StreamFrameSequenceDecoder;

import java.io.InputStream;
import java.nio.ByteBuffer;

import okhttp3.OkHttpClient;

import yi.yichen.com.bbimg.R;

public class BbAppGlideModule extends AppGlideModule {

    private MemorySizeCalculator memorySizeCalculator;

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for older-style GlideModule
        // entries, so only this module configures it.
        return false;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        builder.setLogLevel(5);
        // Sizes are measured in screens of ARGB_8888 pixels. On a 1080×1920 display one screen is
        // 1080×1920×4 = 8,294,400 bytes, so 2 screens is about 16.6 MB each for the memory cache
        // and the bitmap pool, before the calculator's overall cap.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).setMemoryCacheScreens(2.0f).setBitmapPoolScreens(2.0f).build();
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        builder.setBitmapPool(new com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool(calculator.getBitmapPoolSize()));
        // 30 * 1024 * 1024 = 31,457,280 bytes in the app's internal cache dir; past that size, the
        // least recently used entries are evicted.
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, 30 * 1024 * 1024));

        // These are the defaults for every request. DATA caches only the fetched bytes, not
        // transformed results, and PREFER_RGB_565 decodes opaque images at 2 bytes per pixel
        // instead of 4.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate().skipMemoryCache(false)
                .transform(android.support.rastermillv2.a_2.class,
                        new android.support.rastermillv2.c_2(new android.support.rastermillv2.e_2()))
                .format(DecodeFormat.PREFER_RGB_565);
        // Hardware bitmaps exist only from API 26, so they need to be turned off only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            options = options.disallowHardwareConfig();
        }

        builder.setDefaultRequestOptions(options);

        // Glide keeps its request on views under this tag id, leaving View.setTag free for app
        // code; it must be set before any ViewTarget is created.
        ViewTarget.setTagId(R.id.id_glide_image_target);
        super.applyOptions(context, builder);
    }
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // b_2.a() is checked again after calling b_2.a(context) with the application context, so
        // the decoders below are registered only when that second check returns true.
        if (!android.support.rastermillv2.b_2.a()) {
            android.support.rastermillv2.b_2.a(context.getApplicationContext());
        }
        if (android.support.rastermillv2.b_2.a()) {
            com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool = glide.getBitmapPool();
            com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool byteArrayPool = glide.getArrayPool();

            // FrameSequence decoding
            ByteBufferFrameSequenceDecoder byteBufferGifDecoder = new ByteBufferFrameSequenceDecoder(registry.getImageHeaderParsers());
            StreamFrameSequenceDecoder streamGifDecoder = new StreamFrameSequenceDecoder(registry.getImageHeaderParsers(), byteArrayPool);

            // append places these after Glide's built-in decoders for the same source types, and
            // register adds the transcoder from FrameSequence to a_2.
            registry
                    .append(ByteBuffer.class, FrameSequence.class, byteBufferGifDecoder)
                    .append(InputStream.class, FrameSequence.class, streamGifDecoder)
                    .append(ByteBuffer.class, android.support.rastermillv2.a_2.class,
                            new FrameSequenceDrawableDecoder(bitmapPool, byteBufferGifDecoder))
                    .append(InputStream.class, android.support.rastermillv2.a_2.class,
                            new FrameSequenceDrawableDecoder(bitmapPool, streamGifDecoder))
                    .register(FrameSequence.class, android.support.rastermillv2.a_2.class,
                            new FrameSequenceDrawableTranscoder(bitmapPool));

            ByteBufferBitmapDecoder byteBufferBitmapDecoder = new ByteBufferBitmapDecoder(context, byteArrayPool, bitmapPool);
            StreamBitmapDecoder streamBitmapDecoder = new StreamBitmapDecoder(context, byteArrayPool, bitmapPool);
            // Appended into the "Bitmap" bucket, these are tried only after Glide's own Bitmap
            // decoders for ByteBuffer and InputStream.
            registry
                    .append("Bitmap", ByteBuffer.class, Bitmap.class, byteBufferBitmapDecoder)
                    .append("Bitmap", InputStream.class, Bitmap.class, streamBitmapDecoder);
        }
        //用OkHttp3 网络库
        OkHttpClient okHttpClient = OkHttpClientProvider.getClient();
        Class modelClass = GlideUrl.class;
        Class dataClass = InputStream.class;
        // replace drops every existing GlideUrl-to-InputStream loader and installs the OkHttp one;
        // it runs whether or not the decoders above were registered.
        registry.replace(modelClass, dataClass, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
