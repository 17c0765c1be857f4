/*
 * Shows a lock screen over the keyguard as a two-page ViewPager. Page 0 is an empty view, page 1
 * holds the clock, date, battery readings and charging shimmer, and swiping to page 0 finishes the
 * activity. onCreate inflates both pages, looks up their views, then registers one BatteryReceiver
 * for battery and time broadcasts. That receiver drives updateTime and updateBattery, and
 * updateBattery toggles the three shimmers and the state text alpha. The views must be looked up
 * before registration, because the sticky battery broadcast is delivered as soon as the receiver
 * is registered; onDestroy unregisters it.
 */
package app.lockscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ios12style.notificationcenter.R;
import com.privedex.view.textview.TvRobotoMedium;

import app.settings.SharedPrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LockScreenActivity extends Activity implements View.OnClickListener {
    public static boolean isNativeAdsShown = false;
    public static boolean isBatteryMonitored = true;
    public static boolean isTimeUpdating = true;
    private SharedPreferences prefs;
    int page = 0;
    private ViewPager viewPager;
    private TvRobotoMedium dateText;
    private TextView timeText;
    private TextView batteryText;
    private TextView temperatureText;
    private TextView voltageText;
    private View noneView;
    private View lockscreenView;
    private ShimmerFrameLayout shimmer1, shimmer2, shimmer3;
    private TextView stateText1, stateText2, stateText3;
    BatteryReceiver batteryReceiver;

    /**
     * Picks which of the three shimmer layouts animates from the battery status and level. Every
     * branch stops the shimmers it does not start, so at most one of them animates at a time.
     */
    private void updateBattery(int level, int status) {
        // Status 2 is BatteryManager.BATTERY_STATUS_CHARGING.
        if (status == 2) {
            setTextAlpha(true);
            // Level below 80 runs shimmer1, 80 to 94 runs shimmer2, and 95 and up runs shimmer3.
            // For example, level 87 while charging stops 1 and 3 and starts 2.
            if (level < 80) {
                shimmer1.startShimmerAnimation();
                shimmer2.stopShimmerAnimation();
                shimmer3.stopShimmerAnimation();
            } else if (level < 95) {
                shimmer1.stopShimmerAnimation();
                shimmer2.startShimmerAnimation();
                shimmer3.stopShimmerAnimation();
            } else {
                shimmer1.stopShimmerAnimation();
                shimmer2.stopShimmerAnimation();
                shimmer3.startShimmerAnimation();
            }
        } else if (status == 5) {
            setTextAlpha(true);
            shimmer1.stopShimmerAnimation();
            shimmer2.stopShimmerAnimation();
            shimmer3.stopShimmerAnimation();
        } else {
            setTextAlpha(false);
            shimmer1.stopShimmerAnimation();
            shimmer2.stopShimmerAnimation();
            shimmer3.stopShimmerAnimation();
        }
    }

    /**
     * Full opacity marks the state labels as active while charging or full, and 0.7 dims them
     * otherwise.
     */
    private void setTextAlpha(boolean front) {
        if (front) {
            stateText1.setAlpha(1f);
            stateText2.setAlpha(1f);
            stateText3.setAlpha(1f);
        } else {
            stateText1.setAlpha(0.7f);
            stateText2.setAlpha(0.7f);
            stateText3.setAlpha(0.7f);
        }
    }

    /**
     * Serves the two pre-inflated views as pages instead of inflating per position, so each page's
     * key object is the view itself.
     */
    public class LockScreenPagerAdapter extends PagerAdapter {

        Activity a;

        public LockScreenPagerAdapter(Activity activity) {
            this.a = activity;
        }

        @Override
        public int getCount() {
            // Fixed at two: the empty page at 0 and the lock screen at 1.
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewPager viewPager = (ViewPager) container;

            View view = null;
            switch (position) {
                case 0:
                    view = noneView;
                    break;

                case 1:
                    view = lockscreenView;
                    break;

                default:
                    view = lockscreenView;
            }
            // A view can only be added while it has no parent. destroyItem removes it, so the same
            // view can be added again when its page comes back.
            viewPager.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the view itself as the
            // key.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Each known view keeps its fixed index, so a data-set change never moves either page.
            if (object == noneView) return 0;
            else if (object == lockscreenView) return 1;
            else return -1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewPager viewPager = (ViewPager) container;
            viewPager.removeView((View) object);
        }
    }

    /**
     * Looks views up inside lockscreenView rather than the activity layout, so it must run after
     * that view is inflated. It also creates the receiver that onCreate registers afterwards.
     */
    private void initLockscreenViews() {
        dateText = lockscreenView.findViewById(R.id.fragment_lockscreen_tvDate);
        timeText = lockscreenView.findViewById(R.id.fragment_lockscreen_tvTime);
        batteryText = lockscreenView.findViewById(R.id.fragment_lockscreen_tvBattery);
        temperatureText = lockscreenView.findViewById(R.id.tvTemp);
        voltageText = lockscreenView.findViewById(R.id.tvVol);

        lockscreenView
                .findViewById(R.id.fragment_lockscreen_bt_setting_container)
                .setOnClickListener(this);

        LinearLayout layout =
                lockscreenView.findViewById(R.id.native_ads_container);
        createBatteryReceiver();

        batteryText.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removing itself first makes this callback run once, after the
                                // first layout pass.
                                batteryText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int[] location = new int[2];
                                batteryText.getLocationOnScreen(location);
                                int x = location[0];
                                int y = location[1];
                                DisplayMetrics metrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                int screenHeight = metrics.heightPixels;
                            }
                        });

        SharedPrefsHelper.getInstance(LockScreenActivity.this).getBoolean("is_premium", false);
    }

    /**
     * Caches the three charging shimmers and their labels for updateBattery and setTextAlpha. The
     * outer shimmer container animates from here on, whatever the battery state.
     */
    private void initShimmerViews() {
        ShimmerFrameLayout container = lockscreenView.findViewById(R.id.shimmer_view_container);
        container.startShimmerAnimation();
        shimmer1 = (ShimmerFrameLayout) lockscreenView.findViewById(R.id.shimmer_view_container_1);
        shimmer2 = (ShimmerFrameLayout) lockscreenView.findViewById(R.id.shimmer_view_container_2);
        shimmer3 = (ShimmerFrameLayout) lockscreenView.findViewById(R.id.shimmer_view_container_3);
        stateText1 = lockscreenView.findViewById(R.id.tv_state_1);
        stateText2 = lockscreenView.findViewById(R.id.tv_state_2);
        stateText3 = lockscreenView.findViewById(R.id.tv_state_3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(LockScreenActivity.this);

        // Lets the window show on top of the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        setContentView(R.layout.activity_lockscreen);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // instantiateItem reads noneView and lockscreenView, so both must be inflated before the
        // pager lays out its pages. The inflation below runs later in this same onCreate, before
        // any layout pass.
        viewPager.setAdapter(new LockScreenPagerAdapter(LockScreenActivity.this));

        // Posted so the jump to page 1 runs after onCreate returns, since the pager starts on the
        // empty page 0. Passing false skips the scroll animation. The page change it causes
        // reports position 1, which the listener below ignores.
        viewPager.post(
                new Runnable() {

                    @Override
                    public void run() {
                        viewPager.setCurrentItem(1, false);
                    }
                });

        noneView = inflater.inflate(R.layout.none, null);
        lockscreenView = inflater.inflate(R.layout.fragment_lockscreen, null);

        initLockscreenViews();
        initShimmerViews();

        // Swiping to the empty page closes the lock screen
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    boolean initialized = false;

                    public void onPageScrollStateChanged(int state) {
                    }

                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    public void onPageSelected(int position) {
                        if (position == 0) {
                            closeLockscreen();
                        }
                    }
                });

        // Fills the clock at once, because ACTION_TIME_TICK only arrives once a minute.
        updateTime();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);

        // Registering after both init methods matters: ACTION_BATTERY_CHANGED is sticky, so the
        // current battery state is delivered right after registration, and handling it needs the
        // shimmer and text views.
        registerReceiver(batteryReceiver, filter);
    }

    public void closeLockscreen() {
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    public void createBatteryReceiver() {
        batteryReceiver = new BatteryReceiver();
    }

    /**
     * Writes the clock as 24-hour HH:mm and the date as abbreviated weekday, unpadded day of month
     * and full month name. SimpleDateFormat uses the default locale, so the words follow the
     * device language.
     */
    public void updateTime() {
        Calendar calendar = Calendar.getInstance();
        timeText.setText(DateFormat.format("HH:mm", calendar.getTime()));

        SimpleDateFormat format =
                new SimpleDateFormat("EEE, d MMMM");

        Date date = new Date();
        dateText.setText(format.format(date));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, such as when onCreate stopped before registering. That exception is
            // swallowed here.
            unregisterReceiver(batteryReceiver);
        }catch (Exception ignored){}
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles each action of the filter built in onCreate: battery changes refresh the readings
     * and the charging shimmer, and the three time actions refresh the clock and date.
     */
    class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {

                // The level is shown directly as a percentage and fed to updateBattery's
                // thresholds. A missing extra gives 0.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

                batteryText.setText(level + "%");
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, and integer division
                // truncates, so 315 becomes 31°C. A missing extra shows 0°C.
                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
                // EXTRA_VOLTAGE is in millivolts, so 4187 becomes 4.187 and prints as 4.19V. A
                // missing extra defaults to 5000 and prints 5.00V. String.format uses the default
                // locale, so the decimal separator may be a comma.
                float voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 5000) / 1000f;

                temperatureText.setText(temperature + "°C");
                voltageText.setText(String.format("%.2fV", voltage));

                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                updateBattery(level, status);

            } else if (action.equals(Intent.ACTION_TIME_CHANGED)
                    || action.equals(Intent.ACTION_TIME_TICK)
                    || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                updateTime();
            }
        }
    }
}
