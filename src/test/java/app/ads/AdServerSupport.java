package app.ads;

import adserver.AdServer;

import org.robolectric.shadows.ShadowLooper;

/** The ad tests' link to the stand-in ad server: one server for the run, ApiClient pointed at it. */
public final class AdServerSupport {
    private AdServerSupport() {
    }

    public static AdServer start() throws Exception {
        // The server is shared by the whole run, so its records are cleared here or earlier tests'
        // impressions and clicks would count.
        AdServer server = AdServer.shared();
        server.clearRecords();
        System.setProperty("api.base.url", server.baseUrl());
        return server;
    }

    /**
     * Lets Volley hand over the answers still on their way: a request whose answer never reaches
     * the main looper stays pending, and Volley holds back later posts to the same URL behind it.
     */
    public static void finish() throws InterruptedException {
        // Answers come back on Volley's threads and reach the main looper only when it is idled.
        // 100 rounds of 10 ms give them about a second.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Cleared only after the drain, so answers still in flight go to the same server.
        System.clearProperty("api.base.url");
    }
}
