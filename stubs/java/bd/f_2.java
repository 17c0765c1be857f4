// Stand-in for Glide's com.bumptech.glide.request.target.SimpleTarget: a(resource, transition)
// = onResourceReady, c(errorDrawable) = onLoadFailed. The (width, height) asks for the image
// scaled to that size in pixels.
package bd;

import android.graphics.drawable.Drawable;

import be.b_2;

public abstract class f_2<Z> {
	private final int width;
	private final int height;

	public f_2() {
		this(-1, -1);
	}

	public f_2(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public abstract void a(Z resource, b_2<? super Z> transition);

	public void c(Drawable errorDrawable) {
	}
}
