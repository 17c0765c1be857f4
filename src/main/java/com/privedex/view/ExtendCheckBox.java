/*
 * A check box that swaps its button image between two tinted drawables as its checked state
 * changes. Each constructor lets the superclass build the view first and then calls initDrawables,
 * which loads and tints both images and re-applies the current state through the overridden
 * setChecked. From then on, every setChecked call picks the matching image before the superclass
 * records the new state.
 */
package com.privedex.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.ios12style.notificationcenter.R;

import android.support.v4.content.ContextCompat;

public class ExtendCheckBox extends CheckBox{
	
	/**
	 * Both fields stay null until initDrawables runs, which is after the superclass constructor
	 * has finished.
	 */
	private Drawable checkedDrawable;
	private Drawable uncheckedDrawable;
	
	public ExtendCheckBox(Context context) {
		super(context);
		initDrawables(context);
	}
	
	public ExtendCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawables(context);
	}
	
	public ExtendCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initDrawables(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ExtendCheckBox(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initDrawables(context);
	}
	
	/**
	 * Both drawables must be loaded before the setChecked call below, since that override reads
	 * them; the call shows the image of the state the check box was created with.
	 */
	private void initDrawables(Context context)
	{
		checkedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_check_box_white_24dp);
		uncheckedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_check_box_outline_blank_white_24dp);
		// SRC_ATOP keeps each icon's alpha shape and paints the resource color over it, so the
		// white icons take the checked or unchecked color.
		checkedDrawable.setColorFilter(getResources().getColor(R.color.check_box_color_checked), PorterDuff.Mode.SRC_ATOP);
		uncheckedDrawable.setColorFilter(getResources().getColor(R.color.check_box_color), PorterDuff.Mode.SRC_ATOP);
		setButtonDrawable(checkedDrawable);
		setChecked(isChecked());
	}
	
	@Override
	public void setChecked(boolean checked) {
		if (checked) {
			setButtonDrawable(checkedDrawable);
		} else {
			setButtonDrawable(uncheckedDrawable);
		}
		// The image is swapped before the superclass stores the state, so any change listener it
		// notifies already sees the new button image.
		super.setChecked(checked);
	}
}
