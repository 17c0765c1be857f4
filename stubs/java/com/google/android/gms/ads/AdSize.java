// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize:
// BANNER, LEADERBOARD, MEDIUM_RECTANGLE, FLUID (dp; FLUID is -3/-4).
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize LEADERBOARD = new AdSize(728, 90);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
	public static final AdSize FLUID = new AdSize(-3, -4);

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
