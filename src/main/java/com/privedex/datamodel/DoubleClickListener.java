/*
 * Tells single clicks from double clicks on a FloatingView. The first click waits 200 ms before
 * reporting a single click, and a second click within that wait reports a double click instead.
 */
package com.privedex.datamodel;

import android.os.Handler;
import android.view.View;

import hc.FloatingView;

public abstract class DoubleClickListener implements android.view.View.OnClickListener {
	private int clickCount;

	public abstract void onSingleClick(FloatingView view);

	public abstract void onDoubleClick(FloatingView view);
	
	public void onClick(final View v) {
		clickCount++;
		
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			public void run() {
				// A double click resets the count to 0, so this delayed check finds 0 and reports
				// no single click.
				if (clickCount != 0) {
					clickCount = 0;
					onSingleClick((FloatingView)v);
				}
			}
		};
		
		if (clickCount == 1) {
			handler.postDelayed(runnable, 200);
		} else if (clickCount == 2) {
			clickCount = 0;
			onDoubleClick((FloatingView)v);
		}
	}	
}
