// Stand-in for Butter Knife's butterknife.ButterKnife: bind() finds the target class's
// <Target>_ViewBinding (written beside the class) and calls its (target, View source) constructor.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ButterKnife {
	private ButterKnife() {
	}

	public static Unbinder bind(Activity target) {
		return bind(target, target.getWindow().getDecorView());
	}

	public static Unbinder bind(Dialog target) {
		return bind(target, target.getWindow().getDecorView());
	}

	public static Unbinder bind(Object target, View source) {
		// The class chain is searched again on every call with no cache, unlike the library, which
		// caches the constructor it finds.
		for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
			Constructor<?> constructor;
			try {
				constructor = Class.forName(cls.getName() + "_ViewBinding", true, cls.getClassLoader())
						.getConstructor(cls, View.class);
			} catch (ClassNotFoundException | NoSuchMethodException e) {
				continue;
			}
			try {
				return (Unbinder) constructor.newInstance(target, source);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				throw new RuntimeException("Unable to create binding instance.", cause);
			} catch (InstantiationException | IllegalAccessException e) {
				throw new RuntimeException("Unable to invoke " + constructor, e);
			}
		}
		// A new no-op Unbinder each time, where the library returns the shared Unbinder.EMPTY.
		return new Unbinder() {
			@Override
			public void unbind() {
			}
		};
	}
}
