package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ios12style.notificationcenter.R;
import com.privedex.datamodel.AppInfo;

import java.util.ArrayList;

/**
 * Grid cells of installed apps: icon over label, from the given item layout.
 */
public class AppGridAdapter extends ArrayAdapter<AppInfo> {
    private final Activity activity;
    private final int layoutRes;

    public AppGridAdapter(Activity activity, int layoutRes, ArrayList<AppInfo> apps) {
        super(activity, layoutRes, apps);
        this.activity = activity;
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(layoutRes, parent, false);
        AppInfo app = getItem(position);
        ((ImageView) view.findViewById(R.id.item_app_icon)).setImageDrawable(app.getIcon());
        ((TextView) view.findViewById(R.id.item_app_name)).setText(app.getLabel());
        return view;
    }
}
