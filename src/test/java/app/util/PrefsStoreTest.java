/*
 * Round-trips values through the PrefsStore singleton on Robolectric's application context. A key
 * that was never written returns the caller's default, and a long and a string written under their
 * keys read back unchanged.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void valuesComeBackAndMissingKeysGiveTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore store = PrefsStore.getInstance(context);
        assertEquals(7L, store.getLong("never_written", 7L));
        store.putLong("last_interstitial_shown", 1234L);
        store.putString("config", "{}");
        assertEquals(1234L, store.getLong("last_interstitial_shown", 0L));
        assertEquals("{}", store.getString("config", null));
    }
}
