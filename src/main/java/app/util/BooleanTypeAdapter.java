/*
 * Lets Gson read booleans from JSON written as true/false, as numbers or as strings, and writes
 * them back as 1 or 0. JsonMapper registers it for both boolean and Boolean, wrapped with
 * nullSafe.
 */
package app.util;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.google.gson.TypeAdapter;

import java.io.IOException;

/**
 * 布尔序列化适配器
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    public Boolean readBoolean(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        Boolean result;
        switch (peek) {
            case BOOLEAN:
                result = in.nextBoolean();
                break;
            case NULL:
                in.nextNull();
                result = null;
                break;
            // Any nonzero integer is true, so 2 and -1 both read as true; a fractional number such
            // as 1.5 makes nextInt throw.
            case NUMBER:
                int i = in.nextInt();
                result = (i != 0);
                break;
            case STRING:
                String stringValue = in.nextString();
                // Only the exact text "1" counts as true, so "true" or "yes" read as false.
                result = stringValue.equalsIgnoreCase("1");
                break;
            default:
                throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
        }
        return result;
    }

    public void writeBoolean(JsonWriter out, Boolean value) throws IOException {
        if (null == value) {
            out.nullValue();
        } else {
            // true is written as the number 1, not as a JSON boolean, which matches the numeric
            // form readBoolean accepts.
            out.value(value ? 1L : 0L);
        }
    }

    @Override
    public void write(JsonWriter jsonWriter, Boolean o) throws IOException {
        this.writeBoolean(jsonWriter, o);
    }

    @Override
    public Boolean read(JsonReader jsonReader) throws IOException {
        return this.readBoolean(jsonReader);
    }
}
