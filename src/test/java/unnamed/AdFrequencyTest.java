/*
 * Covers AdLoader, AdFrequencyConfig, ReflectConfig, ConfigStore and ChannelConfig against the
 * Robolectric application. Before every test, each of the four singletons' static instance fields
 * is reset so none keeps an earlier test's context. ReflectConfig is tested through TaggedConfig,
 * which looks a key up as a "T_"-prefixed field of Contents. Stored values are written straight
 * into the preferences file that ConfigStore reads.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AdLoader's frequency rules, and config values and their fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class AdFrequencyTest {
    private Context context;

    /**
     * A key such as "7_TIMEOUT" reads the field T_7_TIMEOUT, and "8_LIMIT" has no field, so it
     * gives the caller's default. T_7_RULE's surrounding spaces are trimmed by getString.
     * T_7_TIMEOUT's value is not a number, so getInt falls back to its default unless a number is
     * stored under that value.
     */
    public static class Contents {
        public static final String T_6_ENABLE = "0";
        public static final String T_7_TIMEOUT = "remote_timeout";
        public static final String T_7_RULE = " [1] ";
    }

    static class TaggedConfig extends ReflectConfig {
        TaggedConfig(Context context) {
            super(context, Contents.class, "T_");
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // the singletons keep the context of an earlier test's application
        for (Class<?> c : new Class<?>[]{AdLoader.class, AdFrequencyConfig.class, ConfigStore.class, ChannelConfig.class}) {
            // ReflectionHelpers looks the field up by the name "instance" and throws if a class
            // has no such static field.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
    }

    /** AdLoader stops at canLoad/canLoadByRule's empty-placement check: the placement names are hidden strings. */
    @Test
    public void preloadAndShowStopAtHiddenPlacement() {
        AdLoader loader = AdLoader.getInstance(context);
        // Placements 7 and 8 are preloaded, the looper is idled, and then their events fire. No ad
        // ends up pending and placement 7's counter, keyed by its number plus countKeySuffix,
        // stays at 0.
        loader.preload(7);
        loader.preload(8);
        shadowOf(Looper.getMainLooper()).idle();
        loader.onEvent(7);
        loader.onEvent(8);
        assertNull(loader.pendingAd);
        assertEquals(0, CounterStore.getCount(context, 7 + Constants.countKeySuffix));
    }

    @Test
    public void frequencyConfigFallsBackToDefaults() {
        AdFrequencyConfig config = AdFrequencyConfig.getInstance(context);
        // These are the values with nothing stored, checked per placement: retry limits 10, 8, 100
        // and 999 for placements 7 to 10, and timeouts of 120 s for 7, 15 s for 10 and 0 for 9.
        assertTrue(config.isEnabled(7));
        assertEquals(10, config.getRetryLimit(7));
        assertEquals(8, config.getRetryLimit(8));
        assertEquals(100, config.getRetryLimit(9));
        assertEquals(999, config.getRetryLimit(10));
        assertEquals(120_000L, config.getTimeoutMillis(7));
        assertEquals(15_000L, config.getTimeoutMillis(10));
        assertEquals(0L, config.getTimeoutMillis(9));
        // placement 8's threshold rules are hidden JSON: the two-minute fallback applies
        assertEquals(120_000L, config.getRuleMillis(8, 3));
        assertEquals(120_000L, config.getIntervalMillis(8, 3));
        // Count limits differ per argument: 50 for 3, 10 for 4 and 999 for 7. The delay for 7 is 0
        // and the default count is 2.
        assertEquals(50, config.getCountLimit(3));
        assertEquals(10, config.getCountLimit(4));
        assertEquals(999, config.getCountLimit(7));
        assertEquals(0L, config.getDelayMillis(7));
        assertEquals(2, config.getDefaultCount());
    }

    @Test
    public void reflectConfigReadsTaggedFieldsAndStoredOverrides() {
        TaggedConfig config = new TaggedConfig(context);
        assertEquals(0, config.getInt("6_ENABLE", 1));
        assertEquals(3, config.getInt("8_LIMIT", 3));
        assertEquals(4, config.getInt("7_TIMEOUT", 4));
        assertEquals("[1]", config.getString("7_RULE", "d"));
        assertEquals("d", config.getString("8_RULE", "d"));
        // a value stored in ConfigStore under the field's value overrides
        context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).edit()
                .putString("remote_timeout", "45").commit();
        // The stored "45" parses as an integer and replaces the earlier fallback of 4.
        assertEquals(45, config.getInt("7_TIMEOUT", 4));
    }

    @Test
    public void storesFallBackToDefaults() {
        ConfigStore store = ConfigStore.getInstance(context);
        ChannelConfig channel = ChannelConfig.getInstance(context);
        // With nothing stored, ConfigStore returns the caller's default and ChannelConfig returns
        // "" for an unmapped key.
        assertEquals("d", store.getStringOrDefault("unit", "d"));
        assertEquals("", channel.getMappedValue("other"));
        context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).edit()
                .putString("unit", "u1").putString(ChannelConfig.mapKeyToName("other"), "ch").commit();
        // Both values now read back from the shared file. ChannelConfig reads under
        // mapKeyToName(key), not under the key itself.
        assertEquals("u1", store.getStringOrDefault("unit", "d"));
        assertEquals("ch", channel.getMappedValue("other"));
    }
}
