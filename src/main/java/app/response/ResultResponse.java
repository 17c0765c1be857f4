/*
 * Adds a generic "result" payload to the error code; each subclass binds T to a concrete type, so
 * Gson can resolve it when given only the subclass.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

/**
 * 设置结果类
 * @param <T> 结果类相应的类型
 */
public class ResultResponse<T> extends BaseResponse {
    /**
     * 结果数据
     */
    @SerializedName("result")
    private T result;

    public T getResult() {
        return result;
    }
}
