package banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import adserver.AdServer;
import app.ads.AdServerSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class BannerHelperTest {
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = AdServerSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        AdServerSupport.finish();
    }

    /** The network banners answer "no fill"; the house banner shows the server's image and posts its impression. */
    @Test
    public void showsTheHouseBannerImageAndPostsItsImpression() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        BannerHelper.show(activity);

        LocalServer.await(() -> server.impressions().contains(201));
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
        controller.pause().stop().destroy(); // the banner's next refresh finds the screen gone
    }
}
