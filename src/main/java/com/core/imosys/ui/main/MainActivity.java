package com.core.imosys.ui.main;

import android.app.Activity;
import android.os.Bundle;

import com.privedex.SmartApplication;

import di.component.ActivityComponentImpl;
import di.module.ActivityModule;

import javax.inject.Inject;

/**
 * The main screen: builds the activity component from the application's component and injects
 * its presenter.
 */
public class MainActivity extends Activity {

    @Inject
    MainPresenter<MainItem> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityComponentImpl.builder()
                .setAppComponent(((SmartApplication) getApplication()).getComponent())
                .setActivityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }
}
