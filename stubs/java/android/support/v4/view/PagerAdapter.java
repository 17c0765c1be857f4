// Stand-in for the support library's android.support.v4.view.PagerAdapter (support-core-ui).
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    public Object instantiateItem(ViewGroup container, int position) {
        // Unlike the library, throws without first trying the deprecated View-taking overload.
        throw new UnsupportedOperationException("instantiateItem not implemented");
    }

    public abstract boolean isViewFromObject(View view, Object object);

    public int getItemPosition(Object object) {
        return -1;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("destroyItem not implemented");
    }
}
