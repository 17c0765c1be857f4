/*
 * Tests the banner against a local ad server that AdServerSupport starts before each test and
 * finishes after it. The first test shows the banner on a plain activity and waits until the
 * server's impressions contain 201, then checks that the banner is visible and has an image. The
 * second test builds a second server from a copy of the default data with every ad of type 2
 * removed and points api.base.url at it. It checks that the settings screen keeps running with the
 * banner gone, then points back at the first server and advances 30 s until the banner shows
 * again.
 */
package banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import adserver.AdServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privedex.activity.MainActivity;
import com.renmera.android.apptracking.ads.adapters.HouseBannerAdapter;
import app.ads.AdServerSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class BannerHelperTest {
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and the @After method runs even when the test fails.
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
        // The test takes the banner to be the content view's last child, added after the
        // activity's own layout.
        ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
        controller.pause().stop().destroy(); // the banner's next refresh finds the screen gone
    }

    /** The house banner keeps its ads for an hour, for the whole run: forget them. */
    private static void forgetHouseBannerAds() throws Exception {
        // Resetting both static flags to false makes the adapter treat its inventory as neither
        // loaded nor loading, so its next load asks the current server again.
        for (String name : new String[] {"inventoryReady", "loadingInventory"}) {
            Field field = HouseBannerAdapter.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
    }

    /** With no banner ads on the server the settings screen starts, shows no banner and tries again later. */
    @Test
    public void theSettingsScreenStartsWhenTheServerHasNoBannerAds() throws Exception {
        JsonObject data = JsonParser.parseString(new String(
                Files.readAllBytes(Paths.get(AdServer.DEFAULT_DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray ads = new JsonArray();
        for (JsonElement ad : data.getAsJsonArray("ads")) {
            // Only ads whose type is not 2 are kept in the copy that the second server reads.
            if (ad.getAsJsonObject().get("type").getAsInt() != 2) ads.add(ad);
        }
        data.add("ads", ads);
        Path file = Files.createTempFile("ads", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The property is set only around this start and cleared right after, so later
        // AdServer.start calls in the run are not pointed at the trimmed file.
        System.setProperty("adserver.data", file.toString());
        AdServer noBanners = AdServer.start();
        System.clearProperty("adserver.data");
        // This is set before the activity is built, so the screen's first banner request goes to
        // the trimmed server.
        System.setProperty("api.base.url", noBanners.baseUrl());
        forgetHouseBannerAds();

        // With both accesses granted, MainActivity starts normally instead of showing the
        // permission dialog that AppStartTest sees without overlay access.
        ShadowSettings.setCanDrawOverlays(true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        LocalServer.await(() -> banner.getChildCount() == 0); // the empty answer: the house banner is gone
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(activity.isFinishing());
        // The trimmed server is stopped before switching back, so the retry has to reach the
        // original server through the new api.base.url.
        noBanners.stop();

        // 30 s later it tries again, and now the server has a banner
        System.setProperty("api.base.url", server.baseUrl());
        forgetHouseBannerAds();
        // Advancing the main looper by 30 s runs the posted retry, which then loads the house
        // banner again because its flags were just reset.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        LocalServer.await(() -> banner.getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
    }
}
