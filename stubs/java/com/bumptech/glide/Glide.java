// Stand-in for Glide's com.bumptech.glide.Glide: with(...), then load(url) and into(ImageView | target).
// A small working loader: it downloads the image on a background thread, decodes it and hands it
// over on the main thread.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Glide {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

	private final Context context;

	private Glide(Context context) {
		this.context = context;
	}

	/**
	 * Unlike Glide, whose with() hands back a RequestManager, this returns a new Glide object on
	 * each call.
	 */
	public static Glide with(Context context) {
		return new Glide(context);
	}

	public static Glide with(Activity activity) {
		return new Glide(activity);
	}

	public RequestBuilder load(String url) {
		return new RequestBuilder(context.getResources(), url);
	}

	public interface Callback {
		void onReady(Drawable drawable);

		void onFailed();
	}

	public static class RequestBuilder {
		private final Resources resources;
		private final String url;

		RequestBuilder(Resources resources, String url) {
			this.resources = resources;
			this.url = url;
		}

		/**
		 * The image keeps its decoded size here, where Glide sizes it to the ImageView.
		 */
		public void into(final ImageView imageView) {
			load(-1, -1, new Callback() {
				@Override
				public void onReady(Drawable drawable) {
					imageView.setImageDrawable(drawable);
				}

				@Override
				public void onFailed() {
				}
			});
		}

		public <T extends SimpleTarget<Drawable>> T into(final T target) {
			load(target.getWidth(), target.getHeight(), new Callback() {
				@Override
				public void onReady(Drawable drawable) {
					target.onResourceReady(drawable, null);
				}

				@Override
				public void onFailed() {
					target.onLoadFailed(null);
				}
			});
			return target;
		}

		/**
		 * Each request downloads afresh: unlike Glide, nothing is cached in memory or on disk, and
		 * a request is never cancelled when its view is reused.
		 */
		private void load(final int width, final int height, final Callback callback) {
			final Handler mainHandler = new Handler(Looper.getMainLooper());
			EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = download(width, height);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (bitmap != null) {
								callback.onReady(new BitmapDrawable(resources, bitmap));
							} else {
								callback.onFailed();
							}
						}
					});
				}
			});
		}

		private Bitmap download(int width, int height) {
			if (url == null) {
				return null;
			}
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				if (connection.getResponseCode() / 100 != 2) {
					return null;
				}
				Bitmap bitmap;
				try (InputStream in = connection.getInputStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				}
				if (bitmap != null && width > 0 && height > 0) {
					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				}
				return bitmap;
			} catch (Exception e) {
				return null;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}
}
