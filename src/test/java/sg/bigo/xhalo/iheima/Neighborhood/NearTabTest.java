/*
 * Runs the near tab against a LoopbackPeer whose handler answers two requests. A place report gets
 * a result code echoing its seqId; a people search gets one neighbour, echoing the search's seq;
 * any other request gets no answer. The test signs in through stored preferences and opens the tab
 * before any location exists. It then feeds a fix and only afterwards connects the peer, so the
 * search is seen to wait for both. A tap on the listed row must start the profile for that
 * neighbour's uid.
 */
package sg.bigo.xhalo.iheima.Neighborhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.LoopbackPeer;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendNeighborList;
import sg.bigo.xhalolib.sdk.protocol.friend.NeighborInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.ResCodeInfo;

/** The near tab: while the location SDK fails (error 12) the page shows its cannot-locate footer and asks nothing;
 * with a location, once the link is up, it tells the server its place, asks for the people nearby and lists the
 * answer's people. */
@RunWith(ProgramHost.Runner.class)
public class NearTabTest {
    @Test
    public void nearTabWaitsForALocationThenListsThePeopleTheServerNames() throws Exception {
        AppPreferences.setRunningStatus(RuntimeEnvironment.getApplication(), 4);
        new AppConfig(RuntimeEnvironment.getApplication()).setLogin(777, new byte[] {1}, 0);
        try (LoopbackPeer peer = new LoopbackPeer(request -> {
            if (ProtoEncoder.peekUri(request) == 819229) {
                // the device's place goes first
                ResCodeInfo placed = new ResCodeInfo();
                // The reply echoes the request's seqId, the first field after the header.
                placed.seqId = request.getInt(ProtoEncoder.HEADER_SIZE);
                return ProtoCodec.encode(819485, placed);
            }
            if (ProtoEncoder.peekUri(request) != 25826) {
                // No reply for any other request.
                return null;
            }
            FriendNeighborList answer = new FriendNeighborList();
            // The search's seq sits 8 bytes past the header, and the answer echoes it.
            answer.seq = request.getInt(ProtoEncoder.HEADER_SIZE + 8);
            NeighborInfo li = new NeighborInfo();
            li.uid = 5001;
            li.name = "Li Lei";
            answer.neighbors.add(li);
            return ProtoCodec.encode(26338, answer);
        })) {
            FragmentTabs tabs = (FragmentTabs) ProgramHost.run().get(1).activity;
            tabs.findViewById(R.id.tab_near).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            NeighborhoodFragment near = (NeighborhoodFragment) tabs.getSupportFragmentManager().findFragmentByTag("near");
            // With no fix yet, the cannot-locate footer is shown.
            assertEquals(View.VISIBLE, near.getView().findViewById(R.id.ll_footer_cant_locate).getVisibility());

            // a fix arrives, then the link comes up: the page reloads on the link's new state
            AMapLocation fix = new AMapLocation("lbs", AMapLocation.LOCATION_SUCCESS);
            fix.setLatitude(39.9);
            fix.setLongitude(116.4);
            LocationManager.getInstance().onLocationChanged(fix);
            // A fix alone does not send the search while the link is down.
            assertFalse(peer.got(25826));
            peer.connect();
            LoopbackPeer.waitFor(() -> near.adapter.getCount() > 0);
            // Both the place report and the search went out once the link was up.
            assertTrue(peer.got(819229));
            assertTrue(peer.got(25826));
            assertEquals(1, near.adapter.getCount());
            View row = near.adapter.getView(0, null, near.listView);
            assertEquals("Li Lei", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            // a tap on the row opens that person's profile
            near.listView.performItemClick(row, near.listView.getHeaderViewsCount(), 0);
            Intent profile = shadowOf(tabs).getNextStartedActivity();
            assertEquals(ContactActivity.class.getName(), profile.getComponent().getClassName());
            // The profile opens for the uid given in the answer.
            assertEquals(5001, profile.getIntExtra("uid", 0));
        }
    }
}
