package com.core.imosys.ui.fragement_demo;

import android.app.Fragment;
import android.content.Context;

import com.privedex.SmartApplication;

import di.component.ActivityComponentImpl;
import di.module.ActivityModule;

import javax.inject.Inject;

/**
 * The demo screen: builds the activity component from the application's component and injects
 * its presenter once attached.
 */
public class DemoFragment extends Fragment {

    @Inject
    DemoPresenter<DemoItem> presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ActivityComponentImpl.builder()
                .setAppComponent(((SmartApplication) context.getApplicationContext()).getComponent())
                .setActivityModule(new ActivityModule(getActivity()))
                .build()
                .inject(this);
    }
}
