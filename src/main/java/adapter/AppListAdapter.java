package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ios12style.notificationcenter.R;
import com.privedex.datamodel.AppInfo;

import java.util.ArrayList;

/**
 * Rows of apps (icon, label, a radio mark) from the given item layout; the row at the selected
 * position is marked.
 */
public class AppListAdapter extends ArrayAdapter<AppInfo> {
    private final Activity activity;
    private final int layoutRes;
    private int selectedPosition = -1;

    public AppListAdapter(Activity activity, int layoutRes, ArrayList<AppInfo> apps) {
        super(activity, layoutRes, apps);
        this.activity = activity;
        this.layoutRes = layoutRes;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(layoutRes, parent, false);
        AppInfo app = getItem(position);
        ((ImageView) view.findViewById(R.id.item_app_icon)).setImageDrawable(app.getIcon());
        ((TextView) view.findViewById(R.id.item_app_name)).setText(app.getLabel());
        ((RadioButton) view.findViewById(R.id.item_app_selected)).setChecked(position == selectedPosition);
        return view;
    }
}
