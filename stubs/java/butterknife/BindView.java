// Stand-in for Butter Knife's butterknife.BindView: marks a field bound by id in the class's
// generated <Target>_ViewBinding.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
	/**
	 * Defaults to -1 here; the library's BindView requires a value.
	 */
	int value() default -1;
}
