package sg.bigo.xhalo.iheima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;

/** A device whose account is stored (running status 4, as after a sign-in) opens the main page from the splash,
 * and each tab shows its page; the "Me" page draws its rows. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPageTest {
    @Test
    public void storedAccountOpensMainPage() throws Exception {
        AppPreferences.setRunningStatus(RuntimeEnvironment.getApplication(), 4);
        List<ProgramHost.Screen> screens = ProgramHost.run();
        assertTrue("screens reached: " + screens.size(), screens.size() >= 2);
        assertEquals("sg.bigo.xhalo.iheima.FragmentTabs", screens.get(1).activity.getClass().getName());
        FragmentTabs tabs = (FragmentTabs) screens.get(1).activity;
        for (String tab : new String[] {"chats", "near", "find", "rooms", "setting"}) {
            tabs.findViewById(FragmentTabs.TAB_IDS[FragmentTabs.indexOf(tab)]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = tabs.getSupportFragmentManager().findFragmentByTag(tab);
            assertTrue(tab, page != null && page.isVisible());
        }
        // the "Me" page draws its rows: each entry takes a row's height, not the whole page
        View page = tabs.getSupportFragmentManager().findFragmentByTag("setting").getView();
        for (int id : new int[] {R.id.tv_my_dialback_bill, R.id.tv_my_gift, R.id.rl_family, R.id.tv_setting}) {
            View row = page.findViewById(id);
            assertTrue(row.isShown() && row.getHeight() > 0 && row.getHeight() < page.getHeight() / 4);
        }
    }
}
