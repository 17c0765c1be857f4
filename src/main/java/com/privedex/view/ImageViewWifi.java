/*
 * An image view whose image level also sets the background of its direct parent: level 0 gives the
 * off background, and any other level gives the blue one.
 */
package com.privedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ios12style.notificationcenter.R;

public class ImageViewWifi extends ImageView {

	public ImageViewWifi(Context context) {
		super(context);
	}

	public ImageViewWifi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewWifi(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageViewWifi(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	public void setImageLevel(int level) {
		super.setImageLevel(level);
		// The parent is cast to View, so this view must sit in a View container when the level
		// changes. Any nonzero level, negative ones included, picks blue.
		if(level == 0)
			((View) getParent()).setBackgroundResource(R.drawable.control_item_setting_bg_off);
		else
			((View) getParent()).setBackgroundResource(R.drawable.control_item_setting_bg_blue);
	}

}
