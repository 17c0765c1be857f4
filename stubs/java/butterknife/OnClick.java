// Stand-in for Butter Knife's butterknife.OnClick: marks a method that the class's generated
// <Target>_ViewBinding sets as the click handler of the views with these ids.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnClick {
	int[] value() default {-1};
}
