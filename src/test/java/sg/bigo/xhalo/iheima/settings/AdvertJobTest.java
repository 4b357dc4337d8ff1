package sg.bigo.xhalo.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import sg.bigo.talriria.iheima.advert.AdvertManager;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.chatroom.fragment.viewmodel.ChatRoomViewModel;
import sg.bigo.xhalolib.sdk.protocol.advert.AdvertInfo;
import standin.link.Adverts;
import standin.link.LinkServer;

/** The adverts the server holds: the Me tab lists the one it has for the tab as an entry; the rooms list's
 * refresh asks for its banners, which the server has none of, and the list gets the empty answer. */
@RunWith(ProgramHost.Runner.class)
public class AdvertJobTest {
    @Test
    public void meTabShowsTheServersAdvertAndTheRoomsListItsNoBanners() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            AdvertInfo advert = new AdvertInfo();
            advert.advertId = 5;
            advert.deviceType = 2;
            advert.text = "Spring party";
            advert.linkUrl = "http://127.0.0.1/party";
            advert.beginTime = System.currentTimeMillis() / 1000 - 60;
            advert.endTime = advert.beginTime + 3600;
            server.area(Adverts.class).put("", advert);
            FragmentTabs tabs = (FragmentTabs) SignedInHost.start("advert viewer").get(1).activity;
            tabs.findViewById(R.id.tab_setting).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup entries = tabs.getSupportFragmentManager().findFragmentByTag("setting").getView()
                    .findViewById(R.id.ll_activities_container);
            SignedInHost.waitFor(() -> entries.getChildCount() == 1);
            assertEquals("Spring party", ((TextView) entries.getChildAt(0).findViewById(R.id.tv_activities_entrance)).getText().toString());
            assertEquals(View.VISIBLE, entries.getVisibility());

            ChatRoomViewModel rooms = new ChatRoomViewModel();
            rooms.loadRoomList("hot", 3, true);
            // the server's empty answer is stored as the banners' last update, and the list has no banner
            AdvertManager adverts = AdvertManager.getInstance(tabs);
            SignedInHost.waitFor(() -> adverts.bannerPrefs.getLong("BANNER_ADVERT2_LAST_UPDATE", 0) > 0);
            assertNull(rooms.getBannerList().getValue().get(0).getBanners());
            SignedInHost.stop(server);
        }
    }
}
