/*
 * An image view whose image level also sets the background of its direct parent: level 0 gives
 * control_item_bg, and any other level gives the white variant.
 */
package com.privedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ios12style.notificationcenter.R;

public class ImageViewSlient extends ImageView {

	public ImageViewSlient(Context context) {
		super(context);
	}

	public ImageViewSlient(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewSlient(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageViewSlient(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	public void setImageLevel(int level) {
		super.setImageLevel(level);
		// The parent is cast to View, so this view must sit in a View container when the level
		// changes. Any nonzero level, negative ones included, picks white.
		if(level == 0)
			((View) getParent()).setBackgroundResource(R.drawable.control_item_bg);
		else
			((View) getParent()).setBackgroundResource(R.drawable.control_item_bg_white);
	}

}
