/*
 * Turns a Facebook AdError into an app code by its numeric error code: 1000 gives 1, 1001 gives 2,
 * any other code gives 3.
 */
package app.mapping;

import com.facebook.ads.AdError;

/**
 * 广告错误码映射工具类
 */
public class AdErrorMapper {
    public static int mapError(AdError error) {
        switch (error.getErrorCode()) {
            case 1000:
                return 1;
            case 1001:
                return 2;
            default:
                return 3;
        }
    }
}
