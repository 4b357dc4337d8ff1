/*
 * Runs the near tab against a LinkServer in which OtherUser clients act as other devices. report
 * has such a user set its name, report its place and search, so the server holds that place before
 * this device signs in through SignedInHost. This device's own location is then fed straight into
 * LocationManager. The first test checks the list order; the second opens profiles from the list
 * and through ContactActivityLauncher and reads the distance row. Waits go through
 * SignedInHost.waitFor, and each test stops the host before the servers close.
 */
package sg.bigo.xhalo.iheima.Neighborhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendNeighborList;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendRequestInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.ResCodeInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.StringMapPacket;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserLocationReq;
import standin.link.LinkServer;

/** The near tab against the stand-in server: another user's device has reported its place and searched; this
 * device's tab, once signed in and located, lists that user, nearest first, and a user far away after it. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearJobTest {
    @Test
    public void nearTabListsTheUsersTheServerHasNearby() throws Exception {
        try (LinkServer server = ProgramHost.startServers();
                OtherUser han = new OtherUser(server, "han meimei");
                OtherUser far = new OtherUser(server, "far away")) {
            // Han's place lies near the fix given below and Far's lies away from it, so nearest
            // first puts Han in row 0.
            report(han, "Han Meimei", 116410000, 39910000);
            report(far, "Far Away", 121470000, 31230000);
            // The second screen after sign-in is the main tabs.
            FragmentTabs tabs = (FragmentTabs) SignedInHost.start("near me").get(1).activity;
            AMapLocation fix = new AMapLocation("lbs", AMapLocation.LOCATION_SUCCESS);
            fix.setLatitude(39.9);
            fix.setLongitude(116.4);
            // The fix is handed to LocationManager directly, before the near tab is opened.
            LocationManager.getInstance().onLocationChanged(fix);
            tabs.findViewById(R.id.tab_near).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            NeighborhoodFragment near = (NeighborhoodFragment) tabs.getSupportFragmentManager().findFragmentByTag("near");

            // Waits for more than one row, then requires exactly two, so a third entry would fail
            // the test.
            SignedInHost.waitFor(() -> near.adapter.getCount() > 1);
            assertEquals(2, near.adapter.getCount());
            View first = near.adapter.getView(0, null, near.listView);
            assertEquals("Han Meimei", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
            // Item order carries the uids: Han first, Far second.
            assertEquals(han.uid, ((sg.bigo.xhalolib.iheima.contacts.NeighborhoodContactInfoStruct) near.adapter.getItem(0)).uid);
            assertEquals(far.uid, ((sg.bigo.xhalolib.iheima.contacts.NeighborhoodContactInfoStruct) near.adapter.getItem(1)).uid);
            SignedInHost.stop(server);
        }
    }

    /** Han's row opens her profile, which shows her distance from this device (the server's answer to the
     * profile's coordinates request); the profile of a user whose place the server does not know shows none. */
    @Test
    public void aNeighboursProfileShowsHerDistance() throws Exception {
        try (LinkServer server = ProgramHost.startServers();
                OtherUser han = new OtherUser(server, "han meimei");
                OtherUser nowhere = new OtherUser(server, "no where")) {
            report(han, "Han Meimei", 116410000, 39910000);
            FragmentTabs tabs = (FragmentTabs) SignedInHost.start("near her").get(1).activity;
            AMapLocation fix = new AMapLocation("lbs", AMapLocation.LOCATION_SUCCESS);
            fix.setLatitude(39.9);
            fix.setLongitude(116.4);
            LocationManager.getInstance().onLocationChanged(fix);
            // Opens the profile of a user who never reported a place. The launcher only starts an
            // activity, which is then built from the recorded intent.
            ContactActivityLauncher.openContactOrTimeline(tabs, nowhere.uid);
            ContactActivity unknown = Robolectric.buildActivity(ContactActivity.class,
                    shadowOf(tabs).getNextStartedActivity()).setup().get();
            tabs.findViewById(R.id.tab_near).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            NeighborhoodFragment near = (NeighborhoodFragment) tabs.getSupportFragmentManager().findFragmentByTag("near");
            SignedInHost.waitFor(() -> near.adapter.getCount() > 0);
            // Both the child index and the position skip the header views, so the first data row
            // is the one clicked.
            int row = near.listView.getHeaderViewsCount();
            near.listView.performItemClick(near.listView.getChildAt(row), row, row);
            ContactActivity profile = Robolectric.buildActivity(ContactActivity.class,
                    shadowOf(tabs).getNextStartedActivity()).setup().get();

            // The distance text comes after the profile's request to the server, so the test waits
            // for it before checking.
            SignedInHost.waitFor(() -> distanceOn(profile).length() > 0);
            // Checks only the prefix; on failure, the message shows the whole text.
            assertTrue(distanceOn(profile), distanceOn(profile).startsWith("1.4km"));
            ProgramHost.draw(profile.getWindow().getDecorView(), "profile-distance");
            // The user with no known place gets an empty distance.
            assertEquals("", distanceOn(unknown));
            SignedInHost.stop(server);
        }
    }

    /**
     * Returns an empty string when the profile has no such row, so a missing row and an empty one
     * compare the same.
     */
    private static String distanceOn(ContactActivity profile) {
        TextView row = profile.getWindow().getDecorView().findViewById(R.id.tv_dynamic_info);
        return row == null ? "" : row.getText().toString();
    }

    /** The other device sets its profile's name, then reports its place and searches, as its near tab does. */
    static void report(OtherUser user, String name, int longitude, int latitude) throws Exception {
        StringMapPacket profile = new StringMapPacket();
        profile.uid = user.uid;
        profile.extras.put("nick_name", name);
        // The name set here is the one the near list later shows for this user.
        user.send(518173, profile);
        UserLocationReq place = new UserLocationReq();
        place.seqId = 1;
        place.uid = user.uid;
        place.longitude = longitude;
        place.latitude = latitude;
        user.send(819229, place);
        // The server must accept the place with code 0 before the search is sent.
        assertEquals(0, user.next(819485, new ResCodeInfo()).resCode);
        FriendRequestInfo search = new FriendRequestInfo();
        search.seq = 2;
        search.name = name;
        search.extraOne = 86400;
        search.extraTwo = 2;
        // A search like the near tab's; its answer is read and then dropped.
        user.send(25826, search);
        user.next(26338, new FriendNeighborList());
    }
}
