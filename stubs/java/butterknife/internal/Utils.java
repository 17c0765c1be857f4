// Stand-in for Butter Knife's butterknife.internal.Utils, as the generated _ViewBinding classes
// call it: findRequiredView and findViewAsType fail with a message naming the binding when the
// id is absent or the view has another type.
package butterknife.internal;

import android.view.View;

public final class Utils {
	private Utils() {
	}

	public static View findRequiredView(View source, int id, String who) {
		View view = source.findViewById(id);
		if (view != null) {
			return view;
		}
		String name = source.getResources().getResourceEntryName(id);
		throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
				+ " was not found.");
	}

	public static <T> T findViewAsType(View source, int id, String who, Class<T> cls) {
		View view = findRequiredView(source, id, who);
		try {
			return cls.cast(view);
		} catch (ClassCastException e) {
			String name = source.getResources().getResourceEntryName(id);
			throw new IllegalStateException("View '" + name + "' with ID " + id + " for " + who
					+ " was of the wrong type.", e);
		}
	}
}
