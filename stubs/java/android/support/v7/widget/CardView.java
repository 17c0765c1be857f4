// Stand-in for the support library's android.support.v7.widget.CardView: a FrameLayout drawn as a
// rounded card from the attrs cardBackgroundColor, cardCornerRadius and cardElevation (declared
// in stubs/res/values/attrs.xml).
package android.support.v7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

	public CardView(Context context) {
		this(context, null);
	}

	public CardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		int color = Color.WHITE;
		// With no attribute set, radius and elevation stay 0 here, whereas the library's CardView
		// falls back to its own nonzero default dimensions.
		float radius = 0f;
		float elevation = 0f;
		if (attrs != null) {
			String pkg = context.getPackageName();
			int colorAttr = context.getResources().getIdentifier("cardBackgroundColor", "attr", pkg);
			int radiusAttr = context.getResources().getIdentifier("cardCornerRadius", "attr", pkg);
			int elevationAttr = context.getResources().getIdentifier("cardElevation", "attr", pkg);
			if (colorAttr != 0) {
				TypedArray a = context.obtainStyledAttributes(attrs, new int[] {colorAttr}, defStyleAttr, 0);
				color = a.getColor(0, color);
				a.recycle();
			}
			if (radiusAttr != 0) {
				TypedArray a = context.obtainStyledAttributes(attrs, new int[] {radiusAttr}, defStyleAttr, 0);
				radius = a.getDimension(0, radius);
				a.recycle();
			}
			if (elevationAttr != 0) {
				TypedArray a = context.obtainStyledAttributes(attrs, new int[] {elevationAttr}, defStyleAttr, 0);
				elevation = a.getDimension(0, elevation);
				a.recycle();
			}
		}
		GradientDrawable background = new GradientDrawable();
		background.setColor(color);
		background.setCornerRadius(radius);
		setBackground(background);
		setElevation(elevation);
	}

	public void setCardBackgroundColor(int color) {
		((GradientDrawable) getBackground()).setColor(color);
	}
}
