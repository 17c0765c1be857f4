/*
 * Tests boolean handling in JsonMapper. A boolean reads as true from JSON true, from a nonzero
 * number such as 3, or from the string "1". It reads as false from the string "true" or from 0,
 * and null leaves a Boolean null. When written, booleans become 1 or 0 and null fields are left
 * out. An object in a boolean field throws JsonSyntaxException.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonSyntaxException;

import org.junit.Test;

public class JsonMapperTest {
    static class Flags {
        boolean bool;
        boolean number;
        boolean one;
        Boolean word;
        Boolean zero;
        Boolean missing;
    }

    @Test
    public void booleansAreReadFromNumbersAndOneAndWrittenAsDigits() {
        Flags flags = JsonMapper.getInstance().fromJson(
                "{\"bool\":true,\"number\":3,\"one\":\"1\",\"word\":\"true\",\"zero\":0,\"missing\":null}", Flags.class);
        assertTrue(flags.bool);
        assertTrue(flags.number);
        assertTrue(flags.one);
        assertFalse(flags.word);
        assertFalse(flags.zero);
        assertNull(flags.missing);
        // The missing field was read as null, so the written JSON has no key for it.
        assertEquals("{\"bool\":1,\"number\":1,\"one\":1,\"word\":0,\"zero\":0}", JsonMapper.getInstance().toJson(flags));
    }

    @Test(expected = JsonSyntaxException.class)
    public void aBooleanFieldRejectsAnObject() {
        JsonMapper.getInstance().fromJson("{\"bool\":{}}", Flags.class);
    }
}
