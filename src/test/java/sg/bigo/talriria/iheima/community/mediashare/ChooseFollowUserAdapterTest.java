/*
 * Binds rows of ChooseFollowUserAdapter whose items carry only a uid, and checks the name each row
 * shows against UserInfoCache. The cache helper writes directly into the singleton's private cache
 * field through reflection, so each test controls what the adapter can find. The second test lays
 * out a real ListView, answers one item's lookup through RecomUserInfoCallback and lays the list
 * out again. It then checks that the name appears only in that item's row.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;

/**
 * The follow-user chooser's rows: an item without a name or avatar shows its user's cached info,
 * and a late answer shows in the row of its own item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChooseFollowUserAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppContext.init(context);
        // Fresco may be initialized only once per process, so this is skipped when an earlier test
        // already did it.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }
    }

    @SuppressWarnings("unchecked")
    private static UserInfoCache.UserInfo cache(int uid, String nickName) throws Exception {
        UserInfoCache.UserInfo info = new UserInfoCache.UserInfo();
        info.nickName = nickName;
        // The private cache is a SparseArray keyed by uid. Because the singleton keeps its entries
        // between tests, each test uses uids of its own.
        Field field = UserInfoCache.class.getDeclaredField("cache");
        field.setAccessible(true);
        ((SparseArray<UserInfoCache.UserInfo>) field.get(UserInfoCache.getInstance())).put(uid, info);
        return info;
    }

    private static MSRecomItemInfo item(int uid) {
        MSRecomItemInfo item = new MSRecomItemInfo();
        // The uid is stored through setType, the field these tests use to name the item's user.
        item.setType(uid);
        return item;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void anItemWithoutNameShowsItsCachedUser() throws Exception {
        cache(31001, "Ann");
        ChooseFollowUserAdapter adapter = new ChooseFollowUserAdapter(context);
        List<MSRecomItemInfo> items = new ArrayList<MSRecomItemInfo>();
        items.add(item(31001));
        adapter.replaceItems(items, 0L);

        // The row is built with a ListView parent and no recycled view, so it is inflated fresh.
        View row = adapter.getView(0, null, new ListView(context));

        assertEquals("Ann", name(row));
    }

    @Test
    public void aLateAnswerShowsInTheRowOfItsItem() throws Exception {
        ChooseFollowUserAdapter adapter = new ChooseFollowUserAdapter(context);
        List<MSRecomItemInfo> items = new ArrayList<MSRecomItemInfo>();
        items.add(item(31002));
        items.add(item(31003));
        adapter.replaceItems(items, 0L);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        // The first layout binds both rows before either uid is in the cache.
        layout(list);

        UserInfoCache.UserInfo bob = cache(31002, "Bob");
        // The callback answers for the first item only, and the second layout rebinds the rows so
        // that the answer can show.
        new RecomUserInfoCallback(adapter, items.get(0)).onUserInfo(31002, bob);
        layout(list);

        assertEquals("Bob", name(list.getChildAt(0)));
        // Uid 31003 was never cached, so its row stays empty. A name in that row would mean the
        // answer went to the wrong row.
        assertEquals("", name(list.getChildAt(1)));
    }

    private static void layout(ListView list) {
        // Measures the list at exactly 480 by 800 and lays it out, which makes the ListView create
        // and bind its child rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
