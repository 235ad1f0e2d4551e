/*
 * Loads an image URL into an ImageView on background threads: load shows any placeholder, then
 * queues an ImageLoadTask. The task takes the file from SonicCacheManager's cache, or else
 * downloads it through Glide. Non-GIF files go to a PhotoView by path, while GIFs are decoded into
 * a FrameSequence drawable kept in a per-URL cache. Results are posted to the main thread and
 * dropped if the view's tag no longer holds the task's URL, so a reused view shows only its latest
 * request. release calls stop on cached drawables, clears the maps and shuts the pool down.
 */
package tv.yixia.component.third.sample;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.rastermillv2.FrameSequence;
import android.text.TextUtils;
import android.widget.ImageView;

import app.webcache.SonicCacheManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import app.util2.MainThreadHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tv.yixia.bb.third.photoview.R;

import com.download.v1.thread.PriorityThreadFactory2;

public class PhotoViewLoader
{

	private final Context appContext;

	private ThreadPoolExecutor executor;

	private static final String threadName = "photoView";

	/**
	 * Set lazily by getCachedGif, which decodeAndShow always calls before building any GIF
	 * drawable, so the pool exists by then.
	 */
	private android.support.rastermillv2.a_2.a_3 bitmapPool;

	/**
	 * Guards drawableCache and the lazy creation of bitmapPool.
	 */
	private final Object lock = new Object();

	/**
	 * Keys are held weakly, so an entry may disappear once nothing else references its URL string.
	 */
	private final WeakHashMap<String, Drawable> drawableCache = new WeakHashMap<>();

	/**
	 * Written under two key forms: the URL in decodeAndShow and the file hashCode string in isGif;
	 * only isGif reads it, by the hash form.
	 */
	private final HashMap<String, String> fileTypes = new HashMap<>();

	/**
	 * Each finished task stores false for its URL, on success and on failure alike.
	 */
	private Map<String, Boolean> loadingStates = new ConcurrentHashMap<>();

	public PhotoViewLoader(Context context)
	{
		this.appContext = context.getApplicationContext();
	}

	/**
	 * isCache is true only when the file came from SonicCacheManager; both methods run on the main
	 * thread except the "param err" failure from load.
	 */
	public interface LoadCallback
	{

		void onComplete(String url, boolean isCache);

		void onFailed(String url, boolean isCache, String errMsg);

	}

	public void load(@NonNull Context context, @NonNull ImageView imageView, @NonNull String imageUrl, @Nullable RequestOptions requestOptions, LoadCallback callback)
	{
		// A null view or URL fails at once, on the caller's thread, with isCache false.
		if (imageView == null || imageUrl == null)
		{
			if (callback != null)
			{
				callback.onFailed(imageUrl, false, "param err");
			}
			return;
		}

		if (executor == null)
		{
			// With the unbounded queue, extra tasks wait instead of starting threads beyond the
			// two core ones.
			executor = new ThreadPoolExecutor(2,
					5, 0L,
					TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
					new PriorityThreadFactory2(android.os.Process.THREAD_PRIORITY_BACKGROUND));
		}

		// requestOptions may be null; when a placeholder is given it is shown at once, before the
		// background load.
		if (requestOptions != null && requestOptions.getPlaceholderDrawable() != null)
		{
			imageView.setImageDrawable(requestOptions.getPlaceholderDrawable());
		}

		executor.execute(new ImageLoadTask(context, imageView, imageUrl, callback, requestOptions));
	}

	/**
	 * Holds the context, view and callback weakly so a queued task keeps no activity alive.
	 */
	public class ImageLoadTask implements Runnable
	{
		private WeakReference<ImageView> viewRef;

		private String imageUrl;

		private WeakReference<Context> contextRef;

		private WeakReference<LoadCallback> listenerRef;

		private RequestOptions requestOptions;

		public ImageLoadTask(Context context, ImageView imageView, String imageUrl, LoadCallback listener, RequestOptions requestOptions)
		{
			// Tagging happens when the task is queued, so a later load into the same view
			// overwrites the tag and this task's result is then dropped.
			imageView.setTag(R.id.bb_photo_id_image_target, imageUrl);
			this.contextRef = new WeakReference<>(context);
			this.viewRef = new WeakReference<>(imageView);
			if (listener != null)
			{
				this.listenerRef = new WeakReference<>(listener);
			}

			this.requestOptions = requestOptions;
			this.imageUrl = imageUrl;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public void run()
		{
			Context context = contextRef.get();
			// A gone or finishing context, or a collected view, ends the task silently with no
			// callback.
			if (context == null || isContextDestroyed(context))
			{
				return;
			}

			ImageView imageView = viewRef.get();
			if (imageView == null)
			{
				return;
			}

			LoadCallback listener = null;
			if (listenerRef != null)
			{
				listener = listenerRef.get();
			}

			File file = null;
			boolean isCache = false;
			file = SonicCacheManager.getCacheFile(imageUrl);
			if (file != null && file.isFile())
			{
				isCache = true;
			} else
			{
				// Integer.MIN_VALUE is Glide's original-size marker; get() blocks this worker
				// until the download ends, and an interruption or failure leaves file null.
				FutureTarget<File> futureTarget = Glide.with(context).load(imageUrl).apply(requestOptions != null ? requestOptions : new RequestOptions()).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
				try
				{
					file = futureTarget.get();
				} catch (InterruptedException | ExecutionException ignored)
				{
				}
			}

			// No usable file: report "net err" on the main thread, whatever the view's tag now is.
			if (file == null || !file.isFile())
			{
				final LoadCallback callback = listener;
				final boolean isCacheTemp = isCache;
				loadingStates.put(imageUrl, false);
				MainThreadHandler.getInstance().post(new Runnable()
				{
					@Override
					public void run()
					{
						if (callback != null)
						{
							callback.onFailed(imageUrl, isCacheTemp, "net err");
						}
					}
				});
				return;
			}

			loadingStates.put(imageUrl, false);
			decodeAndShow(context, imageView, imageUrl, file, isCache, listener);
		}

		/**
		 * Order matters: a cached GIF drawable for the URL wins, then the file is sniffed.
		 * Non-GIFs are handed over by path without decoding here. Any Throwable is swallowed, so a
		 * failed decode gives no callback.
		 */
		private void decodeAndShow(Context context, final ImageView imageView, final String imageUrl, File file, final boolean isCache,
								   final LoadCallback listener)
		{
			FileInputStream inputStream = null;
			try
			{
				Drawable drawable = getCachedGif(context, imageUrl);
				if (drawable != null)
				{
					// This tag check runs off the main thread; deliverResult checks again because
					// the tag may change before the post runs.
					if (TextUtils.equals(imageUrl, (CharSequence) imageView.getTag(R.id.bb_photo_id_image_target)))
					{
						deliverResult(imageView, null, drawable, isCache, listener);
					}
					return;
				}
				if (isGif(file))
				{
					inputStream = new FileInputStream(file);
					FrameSequence frameSequence = FrameSequence.decodeStream(inputStream);
					drawable = new android.support.rastermillv2.a_2(frameSequence, bitmapPool);
				} else
				{
					deliverResult(imageView, file, null, isCache, listener);
					return;
				}
				if (TextUtils.equals(imageUrl, (CharSequence) imageView.getTag(R.id.bb_photo_id_image_target)))
				{
					deliverResult(imageView, file, drawable, isCache, listener);
				}

				if (drawable != null)
				{
					synchronized (lock)
					{
						// Cached even when the tag no longer matches, so the next request for this
						// URL skips decoding.
						drawableCache.put(imageUrl, drawable);
					}
					fileTypes.put(imageUrl, "gif");
				}

			} catch (Throwable ignore)
			{

			} finally
			{
				if (inputStream != null)
				{
					try
					{
						inputStream.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Posts to the main thread; onComplete fires before the image is set. A drawable wins over
		 * a file, and a file is shown only when the view is a PhotoView, otherwise only the
		 * callback fires.
		 */
		private void deliverResult(final ImageView imageView, final File file, final Drawable drawable, final boolean isCache,
								   final LoadCallback listener)
		{
			MainThreadHandler.getInstance().post(new Runnable()
			{
				@Override
				public void run()
				{
					if (!TextUtils.equals(imageUrl, (CharSequence) imageView.getTag(R.id.bb_photo_id_image_target)))
					{
						return;
					}

					if (listener != null)
					{
						listener.onComplete(imageUrl, isCache);
					}

					if (drawable != null)
					{
						imageView.setImageDrawable(drawable);
					} else if (imageView != null && imageView instanceof PhotoView && file != null)
					{
						((PhotoView) imageView).setImage(ImageSource.uri(file.getAbsolutePath()));
					}
				}
			});
		}
	}

	/**
	 * Errors while stopping drawables are swallowed so clearing and shutdown still run; shutdown
	 * lets queued tasks finish but accepts no new ones.
	 */
	public void release()
	{
		if (drawableCache != null)
		{
			try
			{
				for (String key : drawableCache.keySet())
				{
					if (!TextUtils.isEmpty(key))
					{
						Drawable backgroundDrawable = drawableCache.get(key);
						if (backgroundDrawable != null && backgroundDrawable instanceof android.support.rastermillv2.a_2)
						{
							((android.support.rastermillv2.a_2) backgroundDrawable).stop();
							((android.support.rastermillv2.a_2) backgroundDrawable).d();
						}
					}
				}
			} catch (Throwable ignore)
			{
			}
			drawableCache.clear();
		}

		if (executor != null)
		{
			executor.shutdown();
		}

		if (fileTypes != null)
		{
			fileTypes.clear();
		}

		if (loadingStates != null)
		{
			loadingStates.clear();
		}
	}

	private android.support.rastermillv2.a_2 getCachedGif(final Context context, String imageUrl)
	{
		synchronized (lock)
		{
			// Only a_2 instances are ever put in the cache, so this cast holds.
			android.support.rastermillv2.a_2 drawable = (android.support.rastermillv2.a_2) drawableCache.get(imageUrl);

			// frame bitmaps are taken from and returned to Glide's bitmap pool
			if (bitmapPool == null)
			{
				// The pool's callbacks capture the context of whichever call first creates it.
				bitmapPool = new android.support.rastermillv2.a_2.a_3()
				{

					@Override
					public Bitmap a(int width, int height)
					{
						return Glide.get(context).getBitmapPool().get(width, height, Bitmap.Config.ARGB_8888);
					}

					@Override
					public void a(Bitmap bitmap)
					{
						Glide.get(context).getBitmapPool().put(bitmap);
					}

				};
			}

			return drawable;
		}
	}

	/**
	 * Only positive results are remembered, keyed by the file's path-derived hashCode, so non-GIF
	 * files go through d_2.a again on every load.
	 */
	private boolean isGif(File file)
	{
		if ((TextUtils.equals(fileTypes.get(String.valueOf(file.hashCode())), "gif"))
				|| (android.support.rastermillv2.d_2.a(appContext, file)))
		{
			fileTypes.put(String.valueOf(file.hashCode()), "gif");

			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * Null and non-Activity contexts never count as destroyed; isDestroyed needs API 17, so older
	 * versions rely on isFinishing alone.
	 */
	private static boolean isContextDestroyed(Context c)
	{
		if (c == null)
		{
			return false;
		}
		if (c instanceof Activity)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				return ((Activity) c).isDestroyed() || ((Activity) c).isFinishing();
			} else
			{
				return ((Activity) c).isFinishing();
			}
		}
		return false;
	}
}
