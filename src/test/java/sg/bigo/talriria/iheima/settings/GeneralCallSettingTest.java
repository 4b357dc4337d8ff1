/*
 * The call settings screen is opened, and the proximity box is tapped; the stored keypad tone
 * value must still equal what its box shows.
 */
package sg.bigo.talriria.iheima.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.host.ProgramHost;

/** The call settings: each box keeps its own setting. */
@RunWith(ProgramHost.Runner.class)
public class GeneralCallSettingTest {
    @Test
    public void theProximityBoxLeavesTheKeypadToneAlone() {
        Application app = RuntimeEnvironment.getApplication();
        GeneralCallSettingActivity screen = Robolectric.buildActivity(GeneralCallSettingActivity.class,
                new Intent(app, GeneralCallSettingActivity.class)).setup().get();
        CheckBox keypad = screen.findViewById(R.id.btn_enable_keypad_tone);
        screen.findViewById(R.id.btn_enable_proximity_sensor).performClick();
        // The stored keypad_tone falls back to the box's own state, so a missing key passes and
        // only a stored value that differs from the box fails.
        assertEquals(keypad.isChecked(), app.getSharedPreferences("user_profile", 0).getBoolean("keypad_tone", keypad.isChecked()));
    }
}
