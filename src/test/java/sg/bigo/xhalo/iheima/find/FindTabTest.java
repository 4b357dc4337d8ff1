/*
 * Checks the find tab against a LoopbackPeer that answers only one request type, with a neighbour
 * list naming uid 6001, rather than a full server. The app is started by ProgramHost.run with
 * preferences and a login stored in advance. The peer connects after the app is up, and the test
 * waits until the adapter holds the neighbour. The hot rows are then filled by hand and the list
 * is laid out at a fixed size, so that five entry views can be clicked in turn. For each click,
 * the next started intent's class and one extra are checked, and the screen is built and must not
 * finish. Last, the test waits until the peer has received request 756509.
 */
package sg.bigo.xhalo.iheima.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.talriria.iheima.family.FamilyDetailInfoActivity;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.LoopbackPeer;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalo.iheima.settings.gift.RankingActivity;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendNeighborList;
import sg.bigo.xhalolib.sdk.protocol.friend.NeighborInfo;

/** The find page lists the neighbour the server names; each entry (the hot users' and hot families' titles and
 * items, a neighbour's portrait) opens its screen as its click does, and the profile asks the server its follows. */
@RunWith(ProgramHost.Runner.class)
public class FindTabTest {
    @Test
    public void eachEntryOfTheFindPageOpensItsScreen() throws Exception {
        // Stores a running status and a login through AppConfig before ProgramHost.run, so the app
        // starts with these values already in place.
        AppPreferences.setRunningStatus(RuntimeEnvironment.getApplication(), 4);
        new AppConfig(RuntimeEnvironment.getApplication()).setLogin(777, new byte[] {1}, 0);
        // The handler returns null for every request except 25826, and answers that one with a
        // single neighbour.
        try (LoopbackPeer peer = new LoopbackPeer(request -> {
            if (ProtoEncoder.peekUri(request) != 25826) {
                return null;
            }
            FriendNeighborList answer = new FriendNeighborList();
            // Copies the int 8 bytes past the protocol header into the answer's seq, so the reply
            // carries the request's own sequence number.
            answer.seq = request.getInt(ProtoEncoder.HEADER_SIZE + 8);
            NeighborInfo neighbour = new NeighborInfo();
            neighbour.uid = 6001;
            answer.neighbors.add(neighbour);
            // Encodes the answer under 26338 for the peer to send back.
            return ProtoCodec.encode(26338, answer);
        })) {
            FragmentTabs tabs = (FragmentTabs) ProgramHost.run().get(1).activity;
            // Connects only after the app is running and its tabs exist.
            peer.connect();
            tabs.findViewById(R.id.tab_find).performClick();
            // Runs the tab switch's fragment transaction so the "find" fragment and its list
            // exist.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = tabs.getSupportFragmentManager().findFragmentByTag("find").getView().findViewById(R.id.rv_find_list);
            FindAdapter adapter = (FindAdapter) list.getAdapter();
            // The neighbour list is filled asynchronously from the peer's reply, so the wait ends
            // once it is non-empty.
            LoopbackPeer.waitFor(() -> !adapter.neighbours.isEmpty());
            assertEquals(6001, adapter.neighbours.get(0).userId);
            // the hot rows show only a full top ten (HotUsersTest has the server fill the users' row): filled here by hand
            FindFragment.UserEntry user = new FindFragment.UserEntry(5001);
            adapter.hotUsers.add(user);
            FindFragment.UserEntry family = new FindFragment.UserEntry();
            // This group id does not fit in an int, so checking it as a long later proves the gid
            // extra reaches the screen intact.
            family.groupId = 0x100000077L;
            adapter.hotFamilies = new ArrayList<>(Arrays.asList(family));
            // Rebinds the list after the hand-made changes to hotUsers and hotFamilies.
            adapter.notifyDataSetChanged();
            // An exact 480 by 1600 measure and layout makes the RecyclerView create its rows,
            // which getChildAt relies on below.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);

            List<View> entries = new ArrayList<>();
            // Rows 0 and 1 are the hot users and hot families; each gives its title view
            // cl_hot_list and the first item of its inner rv_hot_list.
            for (int row = 0; row < 2; row++) {
                entries.add(list.getChildAt(row).findViewById(R.id.cl_hot_list));
                entries.add(((RecyclerView) list.getChildAt(row).findViewById(R.id.rv_hot_list)).getChildAt(0));
            }
            // Row 3 holds the neighbour, whose first portrait is the fifth entry.
            entries.add(list.getChildAt(3).findViewById(R.id.sdv_portrait_0));
            // The screens, keys and values lists run parallel to entries: users title to ranking
            // 0, user 5001, families title to ranking 1, the family's gid, and neighbour 6001.
            List<Class<?>> screens = Arrays.asList(RankingActivity.class, ContactActivity.class,
                    RankingActivity.class, FamilyDetailInfoActivity.class, ContactActivity.class);
            String[] keys = {"ranking_type", "uid", "ranking_type", "gid", "uid"};
            long[] values = {0, 5001, 1, 0x100000077L, 6001};
            for (int i = 0; i < entries.size(); i++) {
                entries.get(i).performClick();
                // getNextStartedActivity removes the intent it returns, so each pass sees only the
                // intent from its own click.
                Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(screens.get(i).getName(), open.getComponent().getClassName());
                // Reading the extra through Number lets it be an int or a long and still compare
                // with the long expected value.
                assertEquals(values[i], ((Number) open.getExtras().get(keys[i])).longValue());
                @SuppressWarnings("unchecked")
                Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens.get(i), open).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                // A screen that finishes during setup fails here, with its simple class name as
                // the message.
                assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
            }
            // The contact screen opened above is expected to send this request to the peer.
            LoopbackPeer.waitFor(() -> peer.got(756509));
            assertTrue("the profile's follow query reached the server", peer.got(756509));
        }
    }
}
