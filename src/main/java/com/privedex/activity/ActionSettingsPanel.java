/*
 * Manages four gesture slots on a settings screen: swipe up, one click (the left container),
 * double click (the right container) and long press. Each slot is bound to an action id from
 * ShortcutRegistry. initialize looks up the slot views, loads each slot's action id and app fields
 * from AppPreferences, and fills the labels. A click on a slot then either opens showActionPicker
 * or, if the slot is locked, records it in pendingAction and shows UpgradeDialog. The picker
 * writes the chosen id to both the slot field and its preference. initialize must run before
 * setActionsEnabled or any click, because both use view fields it fills.
 */
package com.privedex.activity;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ios12style.notificationcenter.R;
import com.privedex.datamodel.AppInfo;
import com.privedex.dialog.UpgradeDialog;

import app.settings.AppPreferences;
import app.settings.ShortcutRegistry;

import ha.VersionUtils;

public  class ActionSettingsPanel {
    /**
     * Every view lookup, resource read and preference access goes through this activity, so its
     * content view must already hold the slot layout.
     */
    private MainActivity activity;


    private ImageView upAppIcon, leftAppIcon, rightAppIcon, longAppIcon;
    private LinearLayout upSelectContainer, leftSelectContainer, rightSelectContainer, longSelectContainer;
    private TextView upSubText, leftSubText, rightSubText, longSubText;
    private TextView upTitle, leftTitle, rightTitle, longTitle;
    /**
     * Current action id per slot, used as keys into ShortcutRegistry.getActionLabels(); each is 0
     * until initialize loads it.
     */
    private int upActionId, leftActionId, rightActionId, longActionId;



    /**
     * One listener serves all four containers and branches on the clicked view's id. A slot opens
     * the picker if the user is premium or that slot's own unlock flag is true; otherwise the
     * upgrade dialog is shown instead.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if(id == R.id.action_left_container){

                // The return after opening the picker keeps an unlocked click from also reaching
                // the upgrade path below.
                if(AppPreferences.isPremium(activity) || AppPreferences.getInstance(activity).getBoolean("is_one_click", false))
                {
                    showActionPicker(v, leftActionId);
                    return;
                }
                // Records which slot was refused (2 here) in the static pendingAction before the
                // upgrade dialog opens.
                pendingAction = 2;
                new UpgradeDialog(activity).show();
            }
            else if(id == R.id.action_long_container){
                if(AppPreferences.isPremium(activity) || AppPreferences.getInstance(activity).getBoolean("is_long_press", false))
                {
                    showActionPicker(v, longActionId);
                    return;
                }
                pendingAction = 4;
                new UpgradeDialog(activity).show();
            }

            else if(id == R.id.action_right_container)
            {
                if(AppPreferences.isPremium(activity) || AppPreferences.getInstance(activity).getBoolean("is_double_click", false))
                {
                    showActionPicker(v, rightActionId);
                    return;
                }
                pendingAction = 3;
                new UpgradeDialog(activity).show();

            }

            else if (id == R.id.action_up_container)
            {
                if(AppPreferences.isPremium(activity) || AppPreferences.getInstance(activity).getBoolean("is_swipe_up", false))
                {
                    showActionPicker(v, upActionId);
                    return;
                }
                pendingAction = 1;
                new UpgradeDialog(activity).show();


            }
        }
    };

    public ActionSettingsPanel(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Tints the four gesture icons with MULTIPLY, so each icon's pixels are scaled by the colour.
     * Unlocked slots keep their own colour and locked ones get text_disable.
     */
    private void applyIconTint(boolean isEnabled,
                               boolean isAllowToSwipeUp,
                               boolean isAllowToOneClick,
                               boolean isAllowToDoubleClick,
                               boolean isAllowToLongPress)
    {
        if (isEnabled) {
            ((ImageView) activity.findViewById(R.id.action_up_icon))
                    .setColorFilter(activity.getResources().getColor(R.color.color_setting_icon_8), PorterDuff.Mode.MULTIPLY);

            ((ImageView) activity.findViewById(R.id.action_left_icon))
                    .setColorFilter(activity.getResources().getColor(R.color.color_setting_icon_3), PorterDuff.Mode.MULTIPLY);

            ((ImageView) activity.findViewById(R.id.action_right_icon))
                    .setColorFilter(activity.getResources().getColor(R.color.color_setting_icon_1), PorterDuff.Mode.MULTIPLY);

            ((ImageView) activity.findViewById(R.id.action_long_icon))
                    .setColorFilter(activity.getResources().getColor(R.color.color_setting_icon_2), PorterDuff.Mode.MULTIPLY);
            // When isEnabled is true the four per-slot flags are ignored, which is why
            // setActionsEnabled passes false for all of them on that path.
            return;
        }

        if(isAllowToSwipeUp)
            ((ImageView) activity.findViewById(R.id.action_up_icon))
                .setColorFilter(activity.getResources().getColor(R.color.color_setting_icon_8), PorterDuff.Mode.MULTIPLY);
        else
            ((ImageView) activity.findViewById(R.id.action_up_icon))
                .setColorFilter(activity.getResources().getColor(R.color.text_disable), PorterDuff.Mode.MULTIPLY);

        if(isAllowToOneClick)
            ((ImageView) activity.findViewById(R.id.action_left_icon))
                .setColorFilter(activity.getResources().getColor(R.color.color_setting_icon_3), PorterDuff.Mode.MULTIPLY);
        else
            ((ImageView) activity.findViewById(R.id.action_left_icon))
                .setColorFilter(activity.getResources().getColor(R.color.text_disable), PorterDuff.Mode.MULTIPLY);

        if(isAllowToDoubleClick)
            ((ImageView) activity.findViewById(R.id.action_right_icon))
                .setColorFilter(activity.getResources().getColor(R.color.color_setting_icon_1), PorterDuff.Mode.MULTIPLY);
        else
            ((ImageView) activity.findViewById(R.id.action_right_icon))
                    .setColorFilter(activity.getResources().getColor(R.color.text_disable), PorterDuff.Mode.MULTIPLY);

        if(isAllowToLongPress)
            ((ImageView) activity.findViewById(R.id.action_long_icon))
                .setColorFilter(activity.getResources().getColor(R.color.color_setting_icon_2), PorterDuff.Mode.MULTIPLY);
        else
            ((ImageView) activity.findViewById(R.id.action_long_icon))
                    .setColorFilter(activity.getResources().getColor(R.color.text_disable), PorterDuff.Mode.MULTIPLY);
    }


    /**
     * All four containers share actionClickListener. Ids not matched in its chain do nothing, so a
     * new slot needs a branch there as well as a binding here.
     */
    private void bindClickListeners() {
        activity.findViewById(R.id.action_up_container).setOnClickListener(actionClickListener);
        activity.findViewById(R.id.action_left_container).setOnClickListener(actionClickListener);
        activity.findViewById(R.id.action_right_container).setOnClickListener(actionClickListener);
        activity.findViewById(R.id.action_long_container).setOnClickListener(actionClickListener);
    }


    /**
     * Each label is looked up by the slot's current action id, so this must run after the ids are
     * loaded. Example: with no stored value, upActionId is 1026 and the up sub-text shows the
     * label mapped to 1026.
     */
    private void updateLabels() {

        upSubText.setText(ShortcutRegistry.getActionLabels().get(upActionId));
        leftSubText.setText(ShortcutRegistry.getActionLabels().get(leftActionId));
        rightSubText.setText(ShortcutRegistry.getActionLabels().get(rightActionId));
        longSubText.setText(ShortcutRegistry.getActionLabels().get(longActionId));
    }


    /**
     * Holders filled from preferences in initialize; only the class and package names are set, so
     * label and icon stay null.
     */
    private AppInfo downApp = new AppInfo();
    private AppInfo longPressApp = new AppInfo();
    private AppInfo leftApp = new AppInfo();
    private AppInfo upApp = new AppInfo();


    /**
     * Binds the listeners, caches the slot views, then loads the stored choices. The views must be
     * cached before updateLabels runs, since it writes to the sub-text fields.
     */
    public void initialize() {
            bindClickListeners();

            upSubText = (TextView) activity.findViewById(R.id.action_up_tv_second);
            leftSubText = (TextView) activity.findViewById(R.id.action_left_tv_second);
            rightSubText = (TextView) activity.findViewById(R.id.action_right_tv_second);
            longSubText = (TextView) activity.findViewById(R.id.action_long_tv_second);

            upAppIcon = (ImageView) activity.findViewById(R.id.action_up_app_icon);
            leftAppIcon = (ImageView) activity.findViewById(R.id.action_left_app_icon);
            rightAppIcon = (ImageView) activity.findViewById(R.id.action_right_app_icon);
            longAppIcon = (ImageView) activity.findViewById(R.id.action_long_app_icon);

            upTitle = (TextView) activity.findViewById(R.id.action_up_tv_first);
            leftTitle = (TextView) activity.findViewById(R.id.action_left_tv_first);
            rightTitle = (TextView) activity.findViewById(R.id.action_right_tv_first);
            longTitle = (TextView) activity.findViewById(R.id.action_long_tv_first);

            upSelectContainer = (LinearLayout) activity.findViewById(R.id.action_up_select_app_container);
            leftSelectContainer = (LinearLayout) activity.findViewById(R.id.action_left_select_app_container);
            rightSelectContainer = (LinearLayout) activity.findViewById(R.id.action_right_select_app_container);
            longSelectContainer = (LinearLayout) activity.findViewById(R.id.action_long_select_app_container);


        // Defaults apply when a key is absent: the up slot starts at 1026 and the other three at
        // 1029.
        upActionId = AppPreferences.getInstance(activity).getInt("action_up", 1026);
        // The left slot is stored under "action_down" and the right slot under "action_left".
        // showActionPicker writes the same keys, so a key rename must change both places.
        leftActionId = AppPreferences.getInstance(activity).getInt("action_down", 1029);
        rightActionId = AppPreferences.getInstance(activity).getInt("action_left", 1029);
        longActionId = AppPreferences.getInstance(activity).getInt("action_long_click", 1029);

        // Missing app entries come back as empty strings, never null.
        upApp.setClassName(AppPreferences.getInstance(activity).getString("app_activity_up", ""));
        downApp.setClassName(AppPreferences.getInstance(activity).getString("app_activity_down", ""));
        leftApp.setClassName(AppPreferences.getInstance(activity).getString("app_activity_left", ""));
        longPressApp.setClassName(AppPreferences.getInstance(activity).getString("app_activity_long", ""));

        upApp.setPackageName(AppPreferences.getInstance(activity).getString("app_up", ""));
        downApp.setPackageName(AppPreferences.getInstance(activity).getString("app_down", ""));
        leftApp.setPackageName(AppPreferences.getInstance(activity).getString("app_left", ""));
        longPressApp.setPackageName(AppPreferences.getInstance(activity).getString("app_long", ""));

        updateLabels();


    }

    /**
     * Static, so the value is shared by every panel and outlives this instance. It holds -1 until
     * a locked slot is clicked, then the last refused slot's code.
     */
    public static int pendingAction = -1; // 1: swipe up, 2: one click, 3: double click, 4: long press


    /**
     * Shows a single-choice list of all actions in ShortcutRegistry.actionIds order, with
     * currentActionId (an action id) pre-checked. Picking an item saves it at once and closes the
     * dialog.
     */
    public void showActionPicker(final View anchor, int currentActionId) {
        // Builds a label array parallel to ShortcutRegistry.actionIds: position i shows the label
        // of actionIds[i]. The click handler relies on this to map a picked row back to an id.
        String[] actions = new String[ShortcutRegistry.actionIds.length];
        for (int i = 0; i < ShortcutRegistry.actionIds.length; i++) {
            actions[i] = ShortcutRegistry.getActionLabels().get(ShortcutRegistry.actionIds[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Choose action");
        // The pre-checked row is the position of the slot's current id within actionIds.
        int checkedIndex =  VersionUtils.indexOf(ShortcutRegistry.actionIds, currentActionId);
        builder.setSingleChoiceItems(actions, checkedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ListView listView = ((AlertDialog) dialog).getListView();
                // The checked position indexes the same actionIds array used to build the rows.
                // Example: if actionIds were {1026, 1029}, picking the second row gives
                // newActionId 1029.
                int selectedPos = listView.getCheckedItemPosition();
                int newActionId =  ShortcutRegistry.actionIds[selectedPos];

                 String newLabel = ShortcutRegistry.getActionLabels().get(newActionId);

                // The anchor's view id picks the slot, using the same container ids as
                // actionClickListener.
                int id = anchor.getId();
                if (id == R.id.action_left_container) {
                    leftSubText.setText(newLabel);
                    leftActionId = newActionId;
                    // The field and the preference are updated together, so a reopened picker
                    // pre-checks the new choice and the next initialize loads it.
                    AppPreferences.getInstance(activity).putInt("action_down", newActionId);
                } else if (id == R.id.action_long_container) {
                    longSubText.setText(newLabel);
                    longActionId = newActionId;
                    AppPreferences.getInstance(activity).putInt("action_long_click", newActionId);
                } else if (id == R.id.action_right_container) {
                    rightSubText.setText(newLabel);
                    rightActionId = newActionId;
                    AppPreferences.getInstance(activity).putInt("action_left", newActionId);
                } else if (id == R.id.action_up_container) {
                    upSubText.setText(newLabel);
                    upActionId = newActionId;
                    AppPreferences.getInstance(activity).putInt("action_up", newActionId);
                }
                // There is no confirm button; the first tap both saves the choice and closes the
                // dialog.
                dialog.dismiss();
            }
        });

        builder.show();

    }

    /**
     * When enabled, every title and icon is shown as active. When disabled, each slot follows its
     * own unlock preference, so an unlocked slot still looks active.
     */
    public void setActionsEnabled(boolean enabled) {

        if (enabled) {
            upTitle.setEnabled(enabled);
            leftTitle.setEnabled(enabled);
            rightTitle.setEnabled(enabled);
            longTitle.setEnabled(enabled);

            // The four false flags are ignored because enabled is true on this path.
            applyIconTint(enabled, false, false, false, false);

            return;
        }
        // Each flag defaults to false, so a slot with no stored unlock is greyed out.
        boolean isAllowToSwipeUp  =AppPreferences.getInstance(activity).getBoolean("is_swipe_up", false);
        boolean isAllowToOneClick = AppPreferences.getInstance(activity).getBoolean("is_one_click", false);
        boolean isAllowToDoubleClick = AppPreferences.getInstance(activity).getBoolean("is_double_click", false);
        boolean isAllowToLongPress = AppPreferences.getInstance(activity).getBoolean("is_long_press", false);

        upTitle.setEnabled(isAllowToSwipeUp);
        leftTitle.setEnabled(isAllowToOneClick);
        rightTitle.setEnabled(isAllowToDoubleClick);
        longTitle.setEnabled(isAllowToLongPress);

        applyIconTint(enabled, isAllowToSwipeUp, isAllowToOneClick, isAllowToDoubleClick, isAllowToLongPress);

    }
}
