/*
 * Maps a raw result code to an app code: 2 gives 1, 3 gives 2, and every other value, including 0
 * or negatives, gives 3.
 */
package app.mapping;

/**
 * 结果码映射工具类
 */
public class ResultMapper {
    public static int mapResult(int result) {
        switch (result) {
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 3;
        }
    }
}
