// Stand-in for the support library's android.support.v4.content.ContextCompat.getDrawable (Google Maven only).
package graphics;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DrawableLoader {
    public static Drawable load(Context context, int id) {
        return context.getDrawable(id);
    }
}
