/*
 * Exercises following through ProgramHost's servers, with OtherUser playing the other side. A user
 * is named on the server, the signed-in user follows them from their profile, and the event the
 * server forwards to that user is read and checked. The following list is then reopened through
 * the helper following(), and rows() counts its data rows. In the second test, a fan follows the
 * signed-in user through the protocol, and the Me tab's fan and follow counts are checked after
 * the tab is chosen again. moreButton finds the profile top bar's menu button by searching the
 * view tree.
 */
package sg.bigo.xhalo.iheima.follows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.LoopbackPeer;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoViewModel;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalo.iheima.follows.view.FollowListActivity;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_FollowUser;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_FollowUserRes;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_YYFollowEvent;
import sg.bigo.xhalolib.sdk.protocol.userinfo.StringMapPacket;
import standin.link.LinkServer;
import standin.signin.SignInService;

/** Following against the stand-in server: a follow from a user's profile reaches the server, which tells the
 * followed user; the follows list shows that user with its profile's name; an unfollow from the profile's menu empties the list;
 * the Me tab's counts follow each time the tab is chosen. */
@RunWith(ProgramHost.Runner.class)
public class FollowJobTest {
    @Test
    public void followThenUnfollowShowsInTheFollowsList() throws Exception {
        // The followed user is named "Li Lei" on the server first, the name the following list
        // must later show.
        try (LinkServer server = ProgramHost.startServers(); OtherUser li = new OtherUser(server, "li lei")) {
            StringMapPacket named = new StringMapPacket();
            named.uid = li.uid;
            named.extras.put("nick_name", "Li Lei");
            li.send(518173, named);
            SignedInHost.start("follower");

            Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class).putExtra("uid", li.uid);
            ContactActivity profile = Robolectric.buildActivity(ContactActivity.class, open).setup().get();
            // the profile records the new relation only once it has loaded the user
            ContactInfoViewModel loaded = ViewModelProviders.of(profile).get(ContactInfoViewModel.class);
            // Both conditions must hold: the follow button is visible and the view model has its
            // contact loaded.
            LoopbackPeer.waitFor(() -> profile.findViewById(R.id.ll_follow_operate).isShown() && loaded.contactFound.getValue() != null);
            profile.findViewById(R.id.ll_follow_operate).performClick();
            // Reads the next event forwarded to the followed user; a follow is expected to carry
            // followAction 1 and newRelation 2.
            PCS_YYFollowEvent told = li.next(755741, new PCS_YYFollowEvent());
            assertEquals(1, told.followAction);
            assertEquals(2, told.newRelation);
            // A fresh FollowListActivity is built each time, so the list reflects the server's
            // current state.
            ListView list = following();
            assertEquals(1, rows(list));
            // The first data item comes right after the headers, so its index is the header count.
            assertEquals("Li Lei", ((FollowContactInfoStruct) list.getAdapter().getItem(list.getHeaderViewsCount())).name);

            // the profile's menu: its first entry undoes the follow (the profile redraws 60 ms after a change)
            SignedInHost.waitFor(() -> !profile.findViewById(R.id.ll_follow_operate).isShown());
            // The top bar's first ImageButton opens the menu dialog.
            moreButton(profile.findViewById(R.id.tb_topbar)).performClick();
            // findViewWithTag compares tags with equals, so the boxed 0 matches the entry tagged
            // with integer 0.
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(0).performClick();
            // An unfollow is forwarded to the user with newRelation 0.
            assertEquals(0, li.next(755741, new PCS_YYFollowEvent()).newRelation);
            assertEquals(0, rows(following()));
            SignedInHost.stop(server);
        }
    }

    /** The Me tab counts again each time it is chosen, the main screen staying in front: a fan, then a follow from a profile. */
    @Test
    public void theMeTabCountsAFanAndAFollowWhenChosen() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser han = new OtherUser(server, "han")) {
            FragmentTabs tabs = (FragmentTabs) SignedInHost.start("followed").get(1).activity;
            // han follows the signed-in user directly through the protocol, with action 1.
            PCS_FollowUser follow = new PCS_FollowUser();
            follow.destUid = SignInService.uidOf("followed");
            follow.action = 1;
            han.send(755229, follow);
            // Waiting for the server's reply ensures the follow is recorded before the Me tab is
            // chosen.
            han.next(755485, new PCS_FollowUserRes());
            tabs.findViewById(R.id.tab_setting).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View page = tabs.getSupportFragmentManager().findFragmentByTag("setting").getView();
            TextView fans = page.findViewById(R.id.tv_my_fens_count);
            // The fan count text must become "1" once the tab has been chosen.
            SignedInHost.waitFor(() -> "1".contentEquals(fans.getText()));

            Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class).putExtra("uid", han.uid);
            ContactActivity profile = Robolectric.buildActivity(ContactActivity.class, open).setup().get();
            LoopbackPeer.waitFor(() -> profile.findViewById(R.id.ll_follow_operate).isShown());
            profile.findViewById(R.id.ll_follow_operate).performClick();
            han.next(755741, new PCS_YYFollowEvent());
            // Choosing another tab and then the Me tab again is what makes the page count again.
            tabs.findViewById(R.id.tab_rooms).performClick();
            tabs.findViewById(R.id.tab_setting).performClick();
            // Reuses the page view found earlier, because the main screen stays in front and its
            // fragment keeps that view.
            TextView following = page.findViewById(R.id.tv_my_follow_count);
            SignedInHost.waitFor(() -> "1".contentEquals(following.getText()));
            SignedInHost.stop(server);
        }
    }

    /** The follows list, once its first page is in. */
    static ListView following() throws Exception {
        // Opens the follows screen in its following mode.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FollowListActivity.class)
                .putExtra(FollowListActivity.KEY_CONTENT_TYPE, FollowListActivity.CONTENT_TYPE_FOLLOWING);
        FollowListActivity list = Robolectric.buildActivity(FollowListActivity.class, open).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.follow_list_pull)).getRefreshableView();
        View empty = list.findViewById(R.id.ll_footer_large_msg);
        // Returns when rows load or when the empty-list footer shows, so an empty list also ends
        // the wait rather than timing out.
        LoopbackPeer.waitFor(() -> rows(rows) > 0 || empty.isShown());
        return rows;
    }

    /** The list's rows, its header and footer aside. */
    static int rows(ListView list) {
        // For example, an adapter count of 3 with one header and one footer gives 1 data row.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Searches depth first, children in order, and returns the first ImageButton found, or null if
     * the tree has none; the view itself is checked before any of its children.
     */
    static View moreButton(View view) {
        if (view instanceof ImageButton) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = moreButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
