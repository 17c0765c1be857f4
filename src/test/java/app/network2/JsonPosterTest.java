/*
 * Checks JsonPoster.postJson against a LocalServer. The callback stores either the parsed JSON
 * reply or the integer error code in one slot, and each test waits for that slot. The first test
 * also checks the method, path, body and headers of the request, and the second checks that a 503
 * status is reported as 400.
 */
package app.network2;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class JsonPosterTest {
    private LocalServer server;
    private final AtomicReference<Object> answer = new AtomicReference<>();
    /**
     * onSuccess stores a JSONObject and onError a boxed Integer, so the type of the answer shows
     * which path ran.
     */
    private final JsonPoster.Callback callback = new JsonPoster.Callback() {
        @Override
        public void onSuccess(JSONObject response) {
            answer.set(response);
        }

        @Override
        public void onError(int code) {
            answer.set(code);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void postsTheArrayAndHandsBackTheAnswer() throws Exception {
        server.reply(200, "{\"saved\":2}");
        JsonPoster.postJson(server.url() + "/events", new JSONArray("[1,2]"), callback);
        LocalServer.await(() -> answer.get() != null);
        assertEquals(2, ((JSONObject) answer.get()).getInt("saved"));
        LocalServer.Seen seen = server.requests.take();
        assertEquals("POST /events [1,2]", seen.method + " " + seen.uri + " " + seen.body);
        // Posts carry a JSON content type and the app's package name in pn.
        assertEquals("application/json", seen.headers.getFirst("Content-Type"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), seen.headers.getFirst("pn"));
    }

    @Test
    public void anyFailureIsError400() throws Exception {
        server.reply(503, "{}");
        JsonPoster.postJson(server.url() + "/events", new JSONArray(), callback);
        LocalServer.await(() -> answer.get() != null);
        // The 503 from the server is reported to onError as 400, not as its own status.
        assertEquals(400, answer.get());
    }
}
