/*
 * A LinearLayout that reports itself as a square whose side is the width that normal measuring
 * gives it.
 */
package com.privedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLinearLayoutWidth extends LinearLayout {

	public SquareLinearLayoutWidth(Context context) {
		super(context);
	}

	public SquareLinearLayoutWidth(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLinearLayoutWidth(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public SquareLinearLayoutWidth(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The normal pass runs first, so the children are measured and the width is known. The
		// height is then replaced by that width: a 300x120 result becomes 300x300. Children keep
		// the sizes from that first pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		setMeasuredDimension(width, width);
	}

}
