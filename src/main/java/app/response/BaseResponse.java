package app.response;

import fr.c_2;

/**
 * 基础响应
 */
public class BaseResponse {
    /**
     * 错误码
     */
    @c_2(a = "error")
    private int errorCode;

    /**
     * Zero when the response has no "error" key, since the field stays at its default.
     */
    public int getErrorCode() {
        return errorCode;
    }
}
