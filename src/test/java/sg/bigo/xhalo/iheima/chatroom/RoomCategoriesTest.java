/*
 * Runs one end-to-end load of the room categories on a real YYService that Robolectric creates and
 * attaches to RoomEnterTest.Link, which records the packets sent and hands crafted answers to the
 * registered listeners. The service is bound through the application shadow. The load's request is
 * read back from the link so its sequence id can be echoed, and the answer's single item is then
 * checked in CategoryManager's list. CategoryManager's list and YYGlobals' connection are static
 * and outlive the test, so the After method resets both.
 */
package sg.bigo.xhalo.iheima.chatroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomCategoryItem;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.chatroom.PCS_GetRoomCategoryRes;
import sg.bigo.xhalolib.sdk.service.YYService;

/** The rooms list asks the bound service for the room categories: the request reaches the link, and the answer fills the list's tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoomCategoriesTest {
    @After
    public void forget() {
        // Empties the static category list so a later test does not start with this one's item.
        CategoryManager.getCategories().clear();
        YYGlobals.serviceConnection.onServiceDisconnected(null);
    }

    @Test
    public void categoriesRequestReachesTheLinkAndTheAnswerFillsTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uid 777 matches what Link.uid() reports.
        new AppConfig(app).setLogin(777, new byte[] {1}, 0);
        YYService service = Robolectric.buildService(YYService.class).create().get();
        RoomEnterTest.Link link = new RoomEnterTest.Link();
        service.attachLink(link);
        // Drops a binding left by an earlier test before this test binds its own service.
        if (YYGlobals.isBound()) {
            YYGlobals.serviceConnection.onServiceDisconnected(null);
        }
        // Makes bindService for the YYService component deliver this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YYService.class),
                service.onBind(new Intent(app, YYService.class)));
        YYGlobals.bindYYService(app);
        // The connection callback is delivered on the main looper, so the looper must run before
        // the load starts.
        shadowOf(Looper.getMainLooper()).idle();

        final List<Integer> updates = new ArrayList<>();
        CategoryManager.loadCategories(() -> updates.add(CategoryManager.getCategories().size()));
        ByteBuffer req = link.last(189577);

        PCS_GetRoomCategoryRes res = new PCS_GetRoomCategoryRes();
        // The request carries its sequence id at offset 10, and the answer echoes it so the two
        // pair up.
        res.seqId = req.getInt(10);
        res.resCode = 200;
        RoomCategoryItem hot = new RoomCategoryItem();
        hot.categoryId = 3;
        hot.categoryName = "hot";
        res.roomCategoryList.add(hot);
        link.answer(PCS_GetRoomCategoryRes.uri, ProtoCodec.encode(PCS_GetRoomCategoryRes.uri, res));

        assertEquals(1, updates.size());
        assertEquals("hot", CategoryManager.getCategories().get(0).categoryName);
        assertEquals(3L, CategoryManager.getCategories().get(0).categoryId);
    }
}
