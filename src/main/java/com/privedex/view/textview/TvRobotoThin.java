/*
 * A TextView whose every constructor replaces the typeface with the one
 * VersionUtils.getThinTypeface returns for the given context.
 */
package com.privedex.view.textview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import util.VersionUtils;

public class TvRobotoThin extends TextView {

	public TvRobotoThin(Context context) {
		super(context);
		// The typeface is set after super, so it overrides any typeface or font family applied
		// from XML attributes or styles.
		setTypeface(VersionUtils.getThinTypeface(context));
	}
	
	public TvRobotoThin(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(VersionUtils.getThinTypeface(context));
	}
	
	public TvRobotoThin(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setTypeface(VersionUtils.getThinTypeface(context));
	}

	/**
	 * TargetApi lets this constructor call the four-argument TextView constructor, which exists
	 * only on Lollipop and later.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TvRobotoThin(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setTypeface(VersionUtils.getThinTypeface(context));
	}

}
