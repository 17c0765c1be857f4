package app.network;

import ae.a_2;
import ae.n_2;
import ae.o_2;
import ae.p_2;

import af.m_2;

import android.content.Context;

import app.response.AdsResponse;
import app.response.BaseResponse;
import app.response.ConfigResponse;

import fq.i_2;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求客户端
 */
public class ApiClient {
    // 应用程序上下文
    private Context context;
    // 请求队列
    private o_2 requestQueue;
    // 静态实例
    private static volatile ApiClient instance;
    // 通用参数
    private Map<String, String> commonParams;

    /**
     * The application context is kept so the singleton holds no Activity reference.
     */
    private ApiClient(Context context) {
        this.context = context.getApplicationContext();
        requestQueue = m_2.a(this.context);
        commonParams = new HashMap<>();
        // Package name and "p" are sent with every request from this client.
        commonParams.put("pn", this.context.getPackageName());
        commonParams.put("p", "1");
    }

    /**
     * Double-checked locking on the volatile field gives one instance; the context passed to later
     * calls is ignored.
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

    private <T> void addToQueue(n_2<T> request) {
        try {
            // The common values are put into the header map, not the URL parameters, and overwrite
            // headers with the same names.
            request.g().putAll(commonParams);
        } catch (a_2 e) {
            e.printStackTrace();
        }
        requestQueue.a(request);
    }

    /**
     * 获取广告列表
     * @param itemCount 设置数量
     * @param type 设置类型
     * @param listener 返回结果监听器
     * @param errorListener 错误结果监听器
     */
    public void fetchAdList(int itemCount, int type,
                            p_2.b_2<AdsResponse> listener, p_2.a_2 errorListener) {
        String url = "https://service.example/api/v3/apps/ads";
        ApiRequest<AdsResponse> request = new ApiRequest<>(url, AdsResponse.class, listener, errorListener);
        try {
            // These go into the parameter map, and c() turns them into the query string of this
            // method-0 request.
            request.l().put("itemCount", String.valueOf(itemCount));
            request.l().put("type", String.valueOf(type));
        } catch (a_2 e) {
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
    public void reportImpression(int id, p_2.b_2<BaseResponse> listener, p_2.a_2 errorListener) {
        // Method 1 with a JSON body of the form {"adIds":[id]}, holding a single id.
        String url = "https://service.example/api/v3/apps/ads/impressions";
        fq.o_2 request = new fq.o_2();
        i_2 array = new i_2();
        array.a(id);
        request.a("adIds", array);
        ApiRequest<BaseResponse> apiRequest = new ApiRequest(1, url, request,
                BaseResponse.class, listener, errorListener);
        addToQueue(apiRequest);
    }

    public void fetchConfig(p_2.b_2<ConfigResponse> listener, p_2.a_2 errorListener) {
        String url = "https://service.example/api/v3/apps/configs";
        ApiRequest<ConfigResponse> request = new ApiRequest<>(url, ConfigResponse.class,
                listener, errorListener);
        addToQueue(request);
    }

    /**
     * Same body shape as reportImpression, sent to the clicks endpoint.
     */
    public void reportClick(int id, p_2.b_2<BaseResponse> listener, p_2.a_2 errorListener) {
        String url = "https://service.example/api/v3/apps/ads/clicks";
        fq.o_2 request = new fq.o_2();
        i_2 array = new i_2();
        array.a(id);
        request.a("adIds", array);
        ApiRequest<BaseResponse> apiRequest = new ApiRequest(1, url, request,
                BaseResponse.class, listener, errorListener);
        addToQueue(apiRequest);
    }
}
