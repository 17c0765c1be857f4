// Stand-in for Glide's com.bumptech.glide.request.target.SimpleTarget. The (width, height) asks for the image
// scaled to that size in pixels.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public abstract class SimpleTarget<Z> {
	private final int width;
	private final int height;

	/**
	 * Glide's own default here is Target.SIZE_ORIGINAL; this stub uses -1.
	 */
	public SimpleTarget() {
		this(-1, -1);
	}

	public SimpleTarget(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public abstract void onResourceReady(Z resource, Transition<? super Z> transition);

	public void onLoadFailed(Drawable errorDrawable) {
	}
}
