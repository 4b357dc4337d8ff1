/*
 * Checks that the find page's hot users follow the server's gift ranking. One giver sends flowers
 * to eleven newly made users, giving user i exactly i flowers, after first naming each user on the
 * server. The expected order is built highest first and trimmed to ten. The test then signs in,
 * opens the find tab, waits until the adapter holds ten hot users, and compares their uids and the
 * top score.
 */
package sg.bigo.xhalo.iheima.find;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalolib.sdk.protocol.gift.GiveGiftReqV4;
import sg.bigo.xhalolib.sdk.protocol.userinfo.IntsBytePacket;
import sg.bigo.xhalolib.sdk.protocol.userinfo.StringMapPacket;
import standin.link.LinkServer;

/** The find page's hot users are the first ten of the server's gift ranking (the gifts received), highest first. */
@RunWith(ProgramHost.Runner.class)
public class HotUsersTest {
    @Test
    public void theFindPageListsTheHotUsersOfTheGiftRanking() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser giver = new OtherUser(server, "generous")) {
            List<Integer> expected = new ArrayList<>();
            // Eleven receivers with counts 1 to 11: adding each uid at the front gives liked11
            // down to liked1.
            for (int i = 1; i <= 11; i++) {
                GiveGiftReqV4 flowers = new GiveGiftReqV4();
                // Each request gets its own seqId, from 1 to 11.
                flowers.seqId = i;
                flowers.fromUid = giver.uid;
                // Each liked user is closed at the end of its block; only its uid is kept, as the
                // gift's toUid.
                try (OtherUser liked = new OtherUser(server, "liked" + i)) {
                    StringMapPacket named = new StringMapPacket();
                    named.uid = liked.uid;
                    named.extras.put("nick_name", "Liked " + i);
                    // Sets the user's nick name and reads the server's answer before the user is
                    // closed.
                    liked.send(518173, named);
                    liked.next(518429, new IntsBytePacket());
                    flowers.toUid = liked.uid;
                }
                flowers.giftTypeId = 1;
                flowers.giftCount = i;
                flowers.msg = "";
                giver.send(740745, flowers);
                // Adding at index 0 keeps the list in descending gift count, the order the ranking
                // is expected to use.
                expected.add(0, flowers.toUid);
            }
            // Drops the last entry, liked1 with one flower, leaving the ten with 11 down to 2
            // flowers.
            expected.remove(10);

            FragmentTabs tabs = (FragmentTabs) SignedInHost.start("finder").get(1).activity;
            tabs.findViewById(R.id.tab_find).performClick();
            // The find fragment is added asynchronously after the click, so the test waits for its
            // tag before looking up its list.
            SignedInHost.waitFor(() -> tabs.getSupportFragmentManager().findFragmentByTag("find") != null);
            RecyclerView list = tabs.getSupportFragmentManager().findFragmentByTag("find").getView().findViewById(R.id.rv_find_list);
            FindAdapter adapter = (FindAdapter) list.getAdapter();
            // Waits for exactly ten, the size the hot list is expected to be cut to.
            SignedInHost.waitFor(() -> adapter.hotUsers.size() == 10);
            List<Integer> shown = new ArrayList<>();
            for (FindFragment.UserEntry user : adapter.hotUsers) {
                shown.add(user.userId);
            }
            assertEquals(expected, shown);
            // The top entry's score equals the 11 flowers given to the eleventh user.
            assertEquals(11, adapter.hotUsers.get(0).score);
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }
}
