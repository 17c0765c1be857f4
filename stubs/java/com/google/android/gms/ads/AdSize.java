// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize:
// a = BANNER, d = LEADERBOARD, e = MEDIUM_RECTANGLE, h = FLUID (dp; -1/-2 = full width / fluid).
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize a = new AdSize(320, 50);
	public static final AdSize d = new AdSize(728, 90);
	public static final AdSize e = new AdSize(300, 250);
	public static final AdSize h = new AdSize(-3, -4);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
