/*
 * An image view whose image level also sets the background of its direct parent: level 0 gives the
 * off background, and any other level gives the orange one.
 */
package com.privedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ios12style.notificationcenter.R;

public class ImageViewAirPlane extends ImageView {

	public ImageViewAirPlane(Context context) {
		super(context);
	}

	public ImageViewAirPlane(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewAirPlane(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageViewAirPlane(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	public void setImageLevel(int level) {
		super.setImageLevel(level);
		// The parent is cast to View, so this view must sit in a View container when the level is
		// set. Any nonzero level, such as 1 or -1, picks orange.
		if(level == 0)
			((View) getParent()).setBackgroundResource(R.drawable.control_item_setting_bg_off);
		else
			((View) getParent()).setBackgroundResource(R.drawable.control_item_setting_bg_orange);
	}

}
