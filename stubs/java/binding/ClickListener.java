// Stand-in for Butter Knife's butterknife.internal.DebouncingOnClickListener, as the generated
// _ViewBinding classes use it: a click listener whose clicks go to doClick.
package binding;

import android.view.View;

public abstract class ClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		doClick(v);
	}

	public abstract void doClick(View v);
}
