// Stand-in for Butter Knife's butterknife.internal.DebouncingOnClickListener, as the generated
// _ViewBinding classes use it: a click listener whose clicks go to doClick.
package butterknife.internal;

import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		// Every click passes here; the library drops further clicks until the next frame.
		doClick(v);
	}

	public abstract void doClick(View v);
}
