package sg.bigo.xhalo.iheima;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;

import sg.bigo.talriria.iheima.advert.AdvertManager;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalolib.sdk.protocol.advert.AdvertInfo;
import standin.link.Adverts;
import standin.link.LinkServer;

/** The main page pulls the adverts each time it shows; the Me tab's mark shows while one is unread and goes
 * once it is opened. */
@RunWith(ProgramHost.Runner.class)
public class ProfileMarkTest {
    @Test
    public void meTabMarkShowsWhileAnAdvertIsUnread() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            AdvertInfo advert = new AdvertInfo();
            advert.advertId = 7;
            advert.deviceType = 2;
            advert.text = "Quiz night";
            advert.linkUrl = "http://127.0.0.1/quiz";
            advert.beginTime = System.currentTimeMillis() / 1000 - 60;
            advert.endTime = advert.beginTime + 3600;
            server.area(Adverts.class).put("", advert);
            FragmentTabs tabs = (FragmentTabs) SignedInHost.start("mark viewer").get(1).activity;
            View mark = tabs.findViewById(R.id.iv_profile_unread);
            // the page comes back to the front: it pulls the adverts again, now over the connected link
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(tabs);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(tabs);
            SignedInHost.waitFor(() -> mark.getVisibility() == View.VISIBLE);

            // opened (as the Me tab's entry opens it): nothing is left unread
            AdvertManager.AdvertData read = new AdvertManager.AdvertData();
            read.id = 7;
            read.linkUrl = advert.linkUrl;
            AdvertManager.getInstance(tabs).clickAdvert(read);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, mark.getVisibility());
            SignedInHost.stop(server);
        }
    }
}
