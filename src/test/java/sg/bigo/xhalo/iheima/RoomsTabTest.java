/*
 * Runs the whole program to its main tabs and checks the rooms tab. The first case adds a category
 * to CategoryManager's shared list before startup, checks that each tab of the room list holds a
 * pager fragment for that category inside its own pager, then asks the view model for rooms. No
 * server answers, so it moves the worker looper's clock forward until the request times out and
 * reads error -1 from the model. The second case checks the search field's hint and launch, and
 * how the ranking tabs switch the pager. The category list is static and is cleared after every
 * case.
 */
package sg.bigo.xhalo.iheima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.iheima.SearchActivity;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomListMainFragment;
import sg.bigo.xhalo.iheima.chatroom.fragment.ChatRoomListPagerFragment;
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager;
import sg.bigo.xhalo.iheima.chatroom.fragment.viewmodel.ChatRoomViewModel;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomCategoryItem;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * The main page's rooms tab shows the room list; with a category known, each tab of the list
 * shows that category's page in its own pager, and the page's room request goes through the bound service's room
 * handler; with no server answering, its timeout (ChatRoomHandler$2) reaches the page as error -1.
 */
@RunWith(ProgramHost.Runner.class)
public class RoomsTabTest {
    @After
    public void forgetCategories() {
        // The list is static and outlives a case, so clearing it stops the "hot" category leaking
        // into later cases.
        CategoryManager.getCategories().clear();
    }

    @Test
    public void roomsTabShowsTheListAndAnUnansweredRoomRequestTimesOutToThePage() throws Exception {
        RoomCategoryItem hot = new RoomCategoryItem();
        hot.categoryId = 3;
        hot.categoryName = "hot";
        // The category has to be present before the program runs, so that the room list builds its
        // tabs from it.
        CategoryManager.getCategories().add(hot);
        AppPreferences.setRunningStatus(RuntimeEnvironment.getApplication(), 4);
        // The second screen of the run is the main tab activity.
        FragmentTabs tabs = (FragmentTabs) ProgramHost.run().get(1).activity;
        Fragment page = tabs.getSupportFragmentManager().findFragmentByTag("rooms");
        assertTrue(page instanceof ChatRoomListMainFragment && page.isVisible());

        // each tab's list shows the category's page in its own pager
        ChatRoomListPagerFragment list = null;
        // Looks two levels deep: each child of the rooms page is a tab, and each of that tab's
        // children must be a pager fragment for category 3 hosted in that tab's vp_room. list
        // keeps the last one found, so the check that follows shows at least one exists.
        for (Fragment tab : page.getChildFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                list = (ChatRoomListPagerFragment) f;
                assertEquals(3L, list.getArguments().getLong(ChatRoomListPagerFragment.CATEGORY_ID));
                assertSame(tab.getView().findViewById(R.id.vp_room), list.getView().getParent());
            }
        }
        assertNotNull(list);

        ChatRoomViewModel model = ViewModelProviders.of(list).get(ChatRoomViewModel.class);
        model.loadRoomList("hot", 3L, true);
        // The request and its timeout run on the worker looper; moving that clock on by 21 seconds
        // fires the timeout with nothing answering.
        shadowOf(MainHandler.getWorker().getLooper()).idleFor(Duration.ofSeconds(21));
        // The timeout's result is posted to the main looper; it has to be drained before the error
        // code shows in the model.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(-1), model.getErrorCode().getValue());
    }

    @Test
    public void searchFieldOpensTheRoomSearchAndRankingTabsSwitchTheList() throws Exception {
        AppPreferences.setRunningStatus(RuntimeEnvironment.getApplication(), 4);
        FragmentTabs tabs = (FragmentTabs) ProgramHost.run().get(1).activity;
        View page = tabs.getSupportFragmentManager().findFragmentByTag("rooms").getView();
        TextView search = page.findViewById(R.id.contact_search_et);
        assertEquals(tabs.getString(R.string.words_rooms_search_hint), search.getHint().toString());
        search.performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        ViewPager pager = page.findViewById(R.id.view_pager);
        // Tapping the ranking tab moves the pager to page 2, and tapping txt_send moves it back to
        // page 1.
        page.findViewById(R.id.txt_family_ranking).performClick();
        assertEquals(2, pager.getCurrentItem());
        page.findViewById(R.id.txt_send).performClick();
        assertEquals(1, pager.getCurrentItem());
    }
}
