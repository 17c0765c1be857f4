/*
 * A LinearLayout that reports itself as a square whose side is the height that normal measuring
 * gives it.
 */
package com.privedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLinearLayoutHeight extends LinearLayout {

	public SquareLinearLayoutHeight(Context context) {
		super(context);
	}

	public SquareLinearLayoutHeight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLinearLayoutHeight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLinearLayoutHeight(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The normal pass runs first, so the children are measured and the height is known. The
		// width is then replaced by that height: a 300x120 result becomes 120x120. Children keep
		// the sizes from that first pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = getMeasuredHeight();
		setMeasuredDimension(height, height);
	}

}
