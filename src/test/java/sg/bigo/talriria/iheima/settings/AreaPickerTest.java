package sg.bigo.talriria.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.host.LoopbackPeer;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalolib.iheima.util.CountryUtils;

/** The area picker (CountryActivity), which nothing in the program opens: it opens by its intent. */
@RunWith(ProgramHost.Runner.class)
public class AreaPickerTest {
    @Test
    public void thePickerListsTheCountriesAndAPickReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountryActivity picker = Robolectric.buildActivity(CountryActivity.class, new Intent(app, CountryActivity.class)).setup().get();
        ListView countries = picker.findViewById(R.id.lv_country);
        LoopbackPeer.waitFor(() -> countries.getAdapter().getCount() > 0);
        assertEquals(CountryUtils.loadCountries(app).size(), countries.getAdapter().getCount());
        assertFalse(picker.isFinishing());
        // no region list ships (res/raw/province.txt and cities.txt are empty), so a country has no
        // provinces and picking it closes the picker
        countries.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
    }
}
