/*
 * Adapts Volley's JsonRequest so replies are parsed with the shared Gson instance into a
 * caller-chosen class. A request carries its own header and parameter maps, which callers fill
 * before queuing. For GET requests, getUrl moves the parameters into the query string once and
 * keeps the result. POST requests send the given JsonObject as the body.
 */
package app.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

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
public class ApiRequest<T> extends JsonRequest<T> {
    /**
     * The class Gson fills from the reply body, for example AdsResponse.
     */
    private final Class<T> responseClass;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    /**
     * Parameter map filled through getParams; for a GET, getUrl empties it as it appends each
     * entry.
     */
    private Map<String, String> params;

    private String url;
    /**
     * Set once the query string has been built, so later getUrl calls neither append again nor see
     * parameters added afterwards.
     */
    private boolean paramsAppended;

    public ApiRequest(int method, String url, JsonObject request, Class<T> responseClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // A null JsonObject is passed on as a null body string, which is what the GET constructor
        // relies on.
        super(method, url, request == null ? null : request.toString(), listener, errorListener);
        this.url = url;
        this.responseClass = responseClass;
        this.headers = new HashMap<>();
        this.listener = listener;
        this.params = new HashMap<>();
        paramsAppended = false;
    }

    /**
     * Method 0 with no body; parameters are added later through getParams() and end up in the URL.
     */
    public ApiRequest(String url, Class<T> responseClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, null, responseClass, listener, errorListener);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // Decodes the bytes with the charset named in the response headers, then maps the JSON
            // onto responseClass; bad encoding or malformed JSON becomes a ParseError for the
            // error listener.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(JsonMapper.getInstance().fromJson(json, responseClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(T response) {
        // Hands the parsed object to the listener given at construction; failures reach the error
        // listener through the superclass instead.
        listener.onResponse(response);
    }

    @Override
    public String getUrl() {
        // 方法 0 的请求把参数拼接到 URL 上, 只拼接一次
        if (getMethod() == Method.GET && !paramsAppended) {
            // For example, base ".../configs" with params {itemCount=5} becomes
            // ".../configs?itemCount=5"; with no params the URL stays unchanged.
            StringBuilder urlWithParam = new StringBuilder(url);
            Iterator<Map.Entry<String, String>> iterator = null;
            try {
                iterator = getParams().entrySet().iterator();
            } catch (AuthFailureError e) {
                e.printStackTrace();
            }
                if (iterator != null) {
                int i = 1;
                while (iterator.hasNext()) {
                    Map.Entry entry = iterator.next();
                    if (i == 1) {// 第一个参数的格式为 ?key=value
                        urlWithParam.append("?" + entry.getKey() + "=" + entry.getValue());
                    } else { // 第二个和之后的参数的格式为 &key=value
                        urlWithParam.append("&" + entry.getKey() + "=" + entry.getValue());
                    }
                    // Removing each entry leaves the parameter map empty once the URL holds every
                    // parameter.
                    iterator.remove();
                    i++;
                }
            }
            paramsAppended = true;
            url = urlWithParam.toString();
        }
        return url;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The constructor always assigns this map, so callers receive the live map and any values
        // they put into it go out with the request.
        if (headers != null) {
            return headers;
        } else {
            return super.getHeaders();
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

}
