/*
 * Sets up the settings manager, then wraps a private SharedPreferences file named
 * "app_config_settings" in a Storage and builds the generated settings implementation on it. Each
 * test feeds updateSettings one or two SettingsData objects built from a JSON body and a token. It
 * then reads the values back through the typed getters.
 */
package sg.bigo.xhalolib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.a.a.a.SettingsConfig;
import com.a.a.a.SettingsData;
import com.a.a.a.SettingsManager;
import com.a.a.a.Storage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's remote config: fetched values land in the settings storage and the getters read them
 * back; a key that a later response lacks keeps its earlier value; a missing key reads false or 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppConfigSettingsTest {
    private TalririaAppConfigSettings settings;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The manager is initialised before the settings object is built; its config carries only
        // the application context.
        SettingsManager.init(new SettingsConfig.Builder().context(context).build());
        settings = new TalririaAppConfigSettings$$Impl(
                new Storage(context.getSharedPreferences("app_config_settings", Context.MODE_PRIVATE)));
    }

    /**
     * Packs a JSON body and a token into the shape updateSettings takes; a malformed JSON string
     * throws JSONException out of the test.
     */
    private static SettingsData fetched(String json, String token) throws Exception {
        SettingsData data = new SettingsData();
        data.appSettings = new JSONObject(json);
        data.token = token;
        return data;
    }

    @Test
    public void fetchedValuesAreReadBack() throws Exception {
        // is_open_video 1 reads back as true, so an integer 1 counts as a true flag;
        // apm_dump_memory_config is absent, so its getter gives false.
        settings.updateSettings(fetched("{\"is_open_video\":1,\"hiido_control_config\":3}", "t1"));
        assertTrue(settings.getIsOpenVideo());
        assertEquals(3, settings.getHiidoControlConfig());
        assertFalse(settings.getEnabledDumpMemory());
    }

    @Test
    public void aKeyMissingFromALaterResponseKeepsItsValue() throws Exception {
        // hiido_control_config is a non-numeric string here, and the assertion further down
        // expects 0 from its getter.
        settings.updateSettings(fetched("{\"apm_dump_memory_config\":true,\"hiido_control_config\":\"x\"}", "t1"));
        settings.updateSettings(fetched("{\"is_open_video\":false}", "t2"));
        // Only is_open_video is in the second response, yet the dump-memory flag from the first
        // response is still true.
        assertTrue(settings.getEnabledDumpMemory());
        assertFalse(settings.getIsOpenVideo());
        assertEquals(0, settings.getHiidoControlConfig());
    }
}
