package app.network;

import ae.a_2;
import ae.m_2;
import ae.p_2;

import af.g_2;
import af.k_2;

import fq.o_2;
import fq.t_2;

import app.util.JsonMapper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON请求
 *
 * @param <T> 数据类型
 */
public class ApiRequest<T> extends k_2<T> {
    private final Class<T> responseClass;
    private final Map<String, String> headers;
    private final p_2.b_2<T> listener;
    private Map<String, String> params;

    private String url;
    private boolean cacheBuilt;

    /**
     * The JSON body is passed to the parent as its string form, or null when no body is given.
     */
    public ApiRequest(int method, String url, o_2 request, Class<T> responseClass, p_2.b_2<T> listener, p_2.a_2 errorListener) {
        super(method, url, request == null ? null : request.toString(), listener, errorListener);
        this.url = url;
        this.responseClass = responseClass;
        this.headers = new HashMap<>();
        this.listener = listener;
        this.params = new HashMap<>();
        cacheBuilt = false;
    }

    /**
     * Method 0 with no body; parameters are added later through l() and end up in the URL.
     */
    public ApiRequest(String url, Class<T> responseClass, p_2.b_2<T> listener, p_2.a_2 errorListener) {
        this(0, url, null, responseClass, listener, errorListener);
    }

    @Override
    protected p_2<T> a(ae.k_2 response) {
        p_2<T> result;
        try {
            // The body is decoded with the charset from the response headers; a bad charset name
            // ends up as an error result.
            String json = new String(response.b, g_2.a(response.c));
            result = p_2.a(JsonMapper.getInstance().fromJson(json, responseClass),
                    g_2.a(response));
        } catch (UnsupportedEncodingException e) {
            result = p_2.a(new m_2(e));
        } catch (t_2 e) {
            result = p_2.a(new m_2(e));
        }
        return result;
    }

    @Override
    protected void a(T response) {
        listener.a(response);
    }

    @Override
    public String c() {
        // 方法 0 的请求把参数拼接到 URL 上, 只拼接一次
        if (a() == 0 && !cacheBuilt) {
            StringBuilder urlWithParam = new StringBuilder(url);
            Iterator<Map.Entry<String, String>> iterator = null;
            try {
                iterator = l().entrySet().iterator();
            } catch (a_2 e) {
                e.printStackTrace();
            }
                // Every entry is removed while appending, so the parameter map is empty once the
                // URL is built.
                if (iterator != null) {
                // For example, with url "u" and params a=1, b=2 the result is "u?a=1&b=2", in map
                // iteration order; values are not URL-encoded.
                int i = 1;
                while (iterator.hasNext()) {
                    Map.Entry entry = iterator.next();
                    if (i == 1) {// 第一个参数的格式为 ?key=value
                        urlWithParam.append("?" + entry.getKey() + "=" + entry.getValue());
                    } else { // 第二个和之后的参数的格式为 &key=value
                        urlWithParam.append("&" + entry.getKey() + "=" + entry.getValue());
                    }
                    iterator.remove();
                    i++;
                }
            }
            cacheBuilt = true;
            url = urlWithParam.toString();
        }
        return url;
    }

    @Override
    public Map<String, String> g() throws a_2 {
        // The headers map is created in the constructor, so the override always returns this
        // shared map and callers can add to it.
        if (headers != null) {
            return headers;
        } else {
            return super.g();
        }
    }

    @Override
    protected Map<String, String> l() throws a_2 {
        // The live map is returned, so puts by callers change the request parameters directly.
        return params;
    }

}
