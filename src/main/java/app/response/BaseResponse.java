/*
 * Gson model for the numeric "error" field of every reply; a reply without that field leaves the
 * code at 0.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

/**
 * 基础响应
 */
public class BaseResponse {
    /**
     * 错误码
     */
    @SerializedName("error")
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
