/*
 * Fails fast with an IllegalStateException when the app package has no raw resource named
 * app_config.
 */
package app.util;

import android.content.Context;

/**
 * 配置文件检查器
 */
public class ConfigChecker {
    /**
     * 检查raw目录是否有app_config.json
     * 如果不存在将抛出异常
     * @param context 上下文
     */
    public static void requireAppConfig(Context context) {
        // getIdentifier finds the resource by name at runtime and returns 0 when none exists,
        // which is what the check below relies on.
        int adsId = context.getResources().getIdentifier("app_config",
                "raw", context.getPackageName());
        if (adsId == 0) {
            throw new IllegalStateException("Cannot found app_config.json");
        }
    }
}
