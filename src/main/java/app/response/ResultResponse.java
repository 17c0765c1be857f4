package app.response;

import fr.c_2;

/**
 * 设置结果类
 * @param <T> 结果类相应的类型
 */
public class ResultResponse<T> extends BaseResponse {
    /**
     * 结果数据
     */
    @c_2(a = "result")
    private T result;

    /**
     * Null when the response has no "result" key.
     */
    public T getResult() {
        return result;
    }
}
