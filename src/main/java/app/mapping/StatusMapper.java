/*
 * Maps a raw status code to an app code: 2 gives 1, 3 gives 2, and every other value, including 0
 * or negatives, gives 3.
 */
package app.mapping;

/**
 * 状态码映射工具类
 */
public class StatusMapper {
    public static int mapStatus(int status) {
        switch (status) {
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 3;
        }
    }
}
