/*
 * Tests ApiClient against a LocalServer whose URL is placed in the api.base.url property before
 * the client singleton is obtained. Each call takes a success and an error listener. Both are
 * answer::set, so whichever fires fills the same slot, and the cast after await shows which
 * listener answered. The server queues one reply per request and records each request, so the
 * tests can check method, path, query, headers and body.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.response.AdsResponse;
import app.response.BaseResponse;
import app.response.ConfigResponse;

import com.android.volley.VolleyError;
import com.renmera.android.apptracking.models.Ad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private LocalServer server;
    private ApiClient client;
    /**
     * Holds the first answer from either listener; it is reset to null between calls so that await
     * waits for a new one.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        System.setProperty("api.base.url", server.url());
        Application app = RuntimeEnvironment.getApplication();
        client = ApiClient.getInstance(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("api.base.url");
        server.close();
    }

    /**
     * Blocks until either listener has set a value, then returns it.
     */
    private Object await() throws InterruptedException {
        LocalServer.await(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void fetchAdListAsksForCountAndTypeAndParsesTheAds() throws Exception {
        server.reply(200, "{\"error\":0,\"result\":[{\"id\":7,\"imageUrl\":\"http://127.0.0.1/a.png\","
                + "\"clickUrl\":\"http://127.0.0.1/go\",\"adapterName\":\"com.example.game\","
                + "\"orientation\":1,\"countdownSeconds\":5}]}");
        client.fetchAdList(10, 2, answer::set, answer::set);
        // The JSON result array becomes Ad objects; the fields checked here are taken from the
        // first element.
        Ad ad = ((AdsResponse) await()).getResult()[0];
        assertEquals(7, ad.getId());
        assertEquals("http://127.0.0.1/go", ad.getClickUrl());
        assertEquals(5, ad.getCountdownSeconds());
        LocalServer.Seen seen = server.requests.take();
        assertEquals("GET", seen.method);
        assertTrue(seen.uri, seen.uri.startsWith("/api/v3/apps/ads?"));
        // The two arguments appear as itemCount and type in the query string.
        assertTrue(seen.uri, seen.uri.contains("itemCount=10") && seen.uri.contains("type=2"));
        // The p header is 1 on this call, and pn carries the package name.
        assertEquals("1", seen.headers.getFirst("p"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), seen.headers.getFirst("pn"));
    }

    @Test
    public void impressionAndClickPostTheAdId() throws Exception {
        // Two replies are queued, one for the impression call and one for the click call.
        server.reply(200, "{\"error\":0}").reply(200, "{\"error\":0}");
        client.reportImpression(7, answer::set, answer::set);
        assertEquals(0, ((BaseResponse) await()).getErrorCode());
        LocalServer.Seen seen = server.requests.take();
        // Each report posts a single ad id wrapped in an adIds array.
        assertEquals("POST /api/v3/apps/ads/impressions {\"adIds\":[7]}", seen.method + " " + seen.uri + " " + seen.body);
        answer.set(null);
        client.reportClick(8, answer::set, answer::set);
        await();
        seen = server.requests.take();
        assertEquals("POST /api/v3/apps/ads/clicks {\"adIds\":[8]}", seen.method + " " + seen.uri + " " + seen.body);
    }

    @Test
    public void fetchConfigParsesIntervalAndNetworks() throws Exception {
        server.reply(200, "{\"result\":{\"interstitialInterval\":45,\"networks\":[{\"adNetworkId\":3,"
                + "\"interstitialClass\":\"AdmobInterstitialAdapter\",\"interstitial\":\"unit-1\"}]}}");
        client.fetchConfig(answer::set, answer::set);
        ConfigResponse response = (ConfigResponse) await();
        // The config request has no query string.
        assertEquals("/api/v3/apps/configs", server.requests.take().uri);
        assertEquals(45, response.getResult().getInterstitialInterval());
        assertEquals("AdmobInterstitialAdapter", response.getResult().getNetworks().get(0).getInterstitialClass());
        assertEquals("unit-1", response.getResult().getNetworks().get(0).getInterstitial());
    }

    @Test
    public void serverErrorsAndBadJsonReachTheErrorListener() throws Exception {
        server.reply(500, "{\"error\":1}");
        client.fetchConfig(answer::set, answer::set);
        // A 500 status goes to the error listener, and its networkResponse keeps the status code.
        assertEquals(500, ((VolleyError) await()).networkResponse.statusCode);
        answer.set(null);
        // A 200 reply whose body is not valid JSON also ends at the error listener.
        server.reply(200, "not json");
        client.fetchAdList(1, 4, answer::set, answer::set);
        assertTrue(await() instanceof VolleyError);
    }
}
