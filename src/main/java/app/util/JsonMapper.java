/*
 * Holds one Gson, built once behind double-checked locking, that is configured to read booleans
 * leniently through BooleanTypeAdapter; ApiRequest uses it to parse every network reply.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON实例类
 */
public class JsonMapper {
    private static volatile JsonMapper instance;
    private Gson gson;

    @SuppressWarnings("unchecked")
    private JsonMapper() {
        // Registering both the primitive and the boxed type makes every boolean field use the
        // lenient reader; nullSafe handles JSON null before the adapter sees it.
        gson = new GsonBuilder().registerTypeAdapter(boolean.class, new BooleanTypeAdapter().nullSafe())
                .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter().nullSafe())
                .create();
    }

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
        return gson.fromJson(json, type);
    }

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
