// Stand-in for Butter Knife's butterknife.Unbinder: what bind() hands back to release the bindings.
package butterknife;

public interface Unbinder {
	void unbind();
}
