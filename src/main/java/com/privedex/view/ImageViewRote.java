/*
 * An image view whose image level also sets the background of the container two levels above it:
 * level 0 gives control_item_bg, and any other level gives the white variant.
 */
package com.privedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ios12style.notificationcenter.R;

public class ImageViewRote extends ImageView {

	public ImageViewRote(Context context) {
		super(context);
	}

	public ImageViewRote(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewRote(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageViewRote(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	public void setImageLevel(int level) {
		// Both the parent and the grandparent are treated as Views, so the view must be nested at
		// least two containers deep when the level is set.
		super.setImageLevel(level);
		// the background belongs to the grandparent container
		if(level == 0)
			((View) getParent().getParent()).setBackgroundResource(R.drawable.control_item_bg);
		else
			((View) getParent().getParent()).setBackgroundResource(R.drawable.control_item_bg_white);

	}

}
