package app.util;

import fq.f_2;
import fq.g_2;

/**
 * JSON实例类
 */
public class JsonMapper {
    private static volatile JsonMapper instance;
    private f_2 gson;

    @SuppressWarnings("unchecked")
    private JsonMapper() {
        // Both primitive and boxed booleans are registered, so fields of either type accept 0 or 1
        // and "1".
        gson = new g_2().a(boolean.class, new BooleanTypeAdapter().a())
                .a(Boolean.class, new BooleanTypeAdapter().a())
                .a();
    }

    /**
     * Double-checked locking on the volatile field makes one shared parser for the whole app.
     */
    public static JsonMapper getInstance() {
        if (instance == null) {
            synchronized (JsonMapper.class) {
                if (instance == null) {
                    instance = new JsonMapper();
                }
            }
        }
        return instance;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.a(json, type);
    }

    public String toJson(Object obj) {
        return gson.a(obj);
    }
}
