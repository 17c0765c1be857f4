// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (no such jar here).
package com.facebook.ads;

public interface Ad {
	String getPlacementId();
}
