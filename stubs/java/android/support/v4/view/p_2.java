// Stand-in for the support library's android.support.v4.view.PagerAdapter (support-core-ui) under
// the short names the code uses: a() getCount, a(ViewGroup,int) instantiateItem, a(View,Object)
// isViewFromObject, a(Object) getItemPosition, a(ViewGroup,int,Object) destroyItem.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class p_2 {
    public abstract int a();

    public Object a(ViewGroup container, int position) {
        throw new UnsupportedOperationException("instantiateItem not implemented");
    }

    public abstract boolean a(View view, Object object);

    public int a(Object object) {
        return -1;
    }

    public void a(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("destroyItem not implemented");
    }
}
