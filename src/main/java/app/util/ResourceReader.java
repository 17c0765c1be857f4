/*
 * Reads a whole raw resource into a String.
 */
package app.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 资源读取工具类
 */
public class ResourceReader {
    /**
     * 读取raw资源
     * @param context 上下文
     * @param rawResId R文件里的资源ID
     * @return 资源内容字符串, 读取失败时为 null
     */
    public static String readRawResource(Context context, int rawResId) {
        // This call sits outside the try, so an unknown id throws instead of returning null.
        InputStream inputStream = context.getResources().openRawResource(rawResId);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];// buffer 字节
        int len; // 读入长度
        try {
            // Copies at most 1024 bytes per read until the stream signals end with -1; for
            // example, a 2500-byte file can arrive as 1024, 1024 and 452 bytes.
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, len);
            }
            // The bytes are always decoded as UTF-8, whatever the file holds.
            return new String(bos.toByteArray(), Charset.forName("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream on both the success and the IOException paths.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException, giving the documented null result.
        return null;
    }
}
