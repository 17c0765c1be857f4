package com.privedex.activity;

import android.content.Intent;
import com.privedex.service.ControlCenterService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class ScratchPanelTest {
    @Test
    public void show() {
        ShadowSettings.setCanDrawOverlays(true);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ControlCenterService.class).setAction("com.controlcenter.action.show");
        ControlCenterService s = Robolectric.buildService(ControlCenterService.class, i).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper();
        System.out.println("SCRATCH attached=" + s.getControlCenterView().isAttached());
        s.getControlCenterView().dismissWithAnimation();
        ShadowLooper.idleMainLooper();
        System.out.println("SCRATCH after dismiss attached=" + s.getControlCenterView().isAttached());
    }
}
