/*
 * Sends a JSON array as a POST body from an AsyncTask and reports the parsed JSON object reply to
 * a callback on the main thread. sendRequest opens the connection, writes the body and reads a 200
 * reply, returning null on any failure; onResponse turns that null into onError(400). A static
 * counter shared by all tasks decides when the installed HTTP response cache is flushed.
 */
package app.network2;

import android.net.http.HttpResponseCache;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppContext;

public class JsonPoster {
    public interface Callback {
        void onSuccess(JSONObject response);
        void onError(int code);
    }

    /**
     * A null array sends no body and no Content-Type; no query parameters are passed, so url is
     * used as given.
     */
    public static void postJson(String url, JSONArray array, Callback cb) {
        String jsonStr = array != null ? array.toString() : null;
        new PostTask("POST", url, null, jsonStr, cb).execute();
    }
    /**
     * Appends params as a query string, the first after "?" and the rest after "&", with values
     * UTF-8 URL-encoded and keys left as they are: {a: "x y"} gives base?a=x+y. base must not
     * already contain a query.
     */
    private static String buildUrl(final String base, final Map<String, String> params) {
        boolean isFirst = true;
        StringBuilder sb = new StringBuilder(base);
        for (String key : params.keySet()) {
            if (isFirst) {
                sb.append("?");
                isFirst = false;
            } else {
                sb.append("&");
            }
            sb.append(key);
            sb.append("=");
            try {
                sb.append(URLEncoder.encode(params.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    private static class PostTask extends AsyncTask<Void, Void, JSONObject> {
        private String method;
        private String url;
        private Map<String, String> params;
        private String payload;
        private Callback callback;
        /**
         * Shared by every task; grows only when a request ends without an exception, whatever its
         * status.
         */
        private static int sCnt = 0;

        private PostTask(String method, String url, Map<String, String> params, String jsonStr, Callback callback) {
            this.method = method;
            this.url = url;
            this.params = params;
            this.payload = jsonStr;
            this.callback = callback;
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            return sendRequest(voids);
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            onResponse(response);
        }

        /**
         * A bad URL, network error, non-200 status or unparsable body all arrive as null and are
         * reported as 400, not as the real status.
         */
        protected void onResponse(JSONObject response) {
            if (callback != null) {
                if (response != null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(400);
                }
            }
        }

        protected JSONObject sendRequest(Void... voids) {
            JSONObject ret = null;
            HttpURLConnection con = null;

            try {
                String target;
                if (params != null && params.size() > 0) {
                    target = buildUrl(url, params);
                } else {
                    target = url;
                }

                URL u = new URL(target);
                con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());
                con.setRequestMethod(method);

                con.setDoOutput(true);
                con.setRequestProperty("p", "1");
                con.setRequestProperty("pn", AppContext.getInstance().getContext().getPackageName());

                if (payload != null) {
                    con.setRequestProperty( "Content-Type", "application/json");

                    // Opening the output stream sends the request line and headers, so every
                    // header must be set before it; the later connect then does nothing.
                    OutputStream os = con.getOutputStream();
                    os.write(payload.getBytes());
                    os.close();
                }

                con.connect();

                // Only 200 is read; 201 and any other success code return null.
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    br.close();
                    try {
                        String bundleStr = sb.toString();
                        ret = new JSONObject(bundleStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                sCnt++;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // also closes the response stream when writing or reading failed
                if (con != null) {
                    con.disconnect();
                }
                // flush the response cache every fifth completed request
                if (sCnt % 5 == 0) {
                    // sCnt starts at 0 and grows only on success, so the flush also runs for
                    // failures before the first success and repeats while the count stays on a
                    // multiple of five.
                    HttpResponseCache cache = HttpResponseCache.getInstalled();
                    if (cache != null) {
                        cache.flush();
                    }
                }
            }

            return ret;
        }
    }
}
