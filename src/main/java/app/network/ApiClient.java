/*
 * Sends the app's ad HTTP calls through one Volley queue owned by a process-wide singleton. Each
 * public method builds an ApiRequest against baseUrl(), either a GET whose parameters end up in
 * the URL or a POST whose JSON body lists one ad id. It then hands the request to addToQueue,
 * which copies the shared "pn" and "p" values into the request headers before queuing. Results
 * arrive later on the listeners the caller passed in.
 */
package app.network;

import android.content.Context;

import app.response.AdsResponse;
import app.response.BaseResponse;
import app.response.ConfigResponse;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求客户端
 */
public class ApiClient {
    // 应用程序上下文
    private Context context;
    // 请求队列
    private RequestQueue requestQueue;
    // 静态实例
    private static volatile ApiClient instance;
    // 通用参数
    private Map<String, String> commonParams;

    /**
     * Keeps the application context rather than the caller's context, so the long-lived singleton
     * and its queue are tied to the whole process.
     */
    private ApiClient(Context context) {
        this.context = context.getApplicationContext();
        requestQueue = Volley.newRequestQueue(this.context);
        commonParams = new HashMap<>();
        commonParams.put("pn", this.context.getPackageName());
        commonParams.put("p", "1");
    }

    /**
     * Double-checked locking on the volatile field builds the client once; the context passed in
     * on later calls is ignored.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * The server address; the system property api.base.url points a run at another server, such as
     * one on this machine.
     */
    private static String baseUrl() {
        return System.getProperty("api.base.url", "https://service.example");
    }

    private <T> void addToQueue(Request<T> request) {
        try {
            // ApiRequest.getHeaders returns its own mutable map, so putAll adds the package name
            // and "p" to that request; this has to run before add, because the queue may start
            // dispatching at once.
            request.getHeaders().putAll(commonParams);
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        requestQueue.add(request);
    }

    /**
     * 获取广告列表
     * @param itemCount 设置数量
     * @param type 设置类型
     * @param listener 返回结果监听器
     * @param errorListener 错误结果监听器
     */
    public void fetchAdList(int itemCount, int type,
                            Response.Listener<AdsResponse> listener, Response.ErrorListener errorListener) {
        String url = baseUrl() + "/api/v3/apps/ads";
        ApiRequest<AdsResponse> request = new ApiRequest<>(url, AdsResponse.class, listener, errorListener);
        // For example, itemCount 5 and type 2 give ".../api/v3/apps/ads" plus
        // "?itemCount=5&type=2", in whatever order the HashMap yields the two keys.
        try {
            // These go into the parameter map, and getUrl() turns them into the query string of this
            // GET request.
            request.getParams().put("itemCount", String.valueOf(itemCount));
            request.getParams().put("type", String.valueOf(type));
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        addToQueue(request);
    }

    /**
     * 记录曝光
     * @param id 广告ID
     * @param listener 结果接收方法
     * @param errorListener 错误接收方法
     */
    public void reportImpression(int id, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        String url = baseUrl() + "/api/v3/apps/ads/impressions";
        // Builds the body {"adIds":[id]}, so each call reports exactly one ad.
        JsonObject request = new JsonObject();
        JsonArray array = new JsonArray();
        array.add(id);
        request.add("adIds", array);
        ApiRequest<BaseResponse> apiRequest = new ApiRequest(Request.Method.POST, url, request,
                BaseResponse.class, listener, errorListener);
        addToQueue(apiRequest);
    }

    /**
     * A GET with no parameters, so getUrl leaves the URL as it is and the reply is parsed into a
     * ConfigResponse.
     */
    public void fetchConfig(Response.Listener<ConfigResponse> listener, Response.ErrorListener errorListener) {
        String url = baseUrl() + "/api/v3/apps/configs";
        ApiRequest<ConfigResponse> request = new ApiRequest<>(url, ConfigResponse.class,
                listener, errorListener);
        addToQueue(request);
    }

    public void reportClick(int id, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        // Sends the same one-id {"adIds":[id]} body as reportImpression, only to the clicks path.
        String url = baseUrl() + "/api/v3/apps/ads/clicks";
        JsonObject request = new JsonObject();
        JsonArray array = new JsonArray();
        array.add(id);
        request.add("adIds", array);
        ApiRequest<BaseResponse> apiRequest = new ApiRequest(Request.Method.POST, url, request,
                BaseResponse.class, listener, errorListener);
        addToQueue(apiRequest);
    }
}
