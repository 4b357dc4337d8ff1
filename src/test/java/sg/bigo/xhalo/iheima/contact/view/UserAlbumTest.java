package sg.bigo.xhalo.iheima.contact.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.lifecycle.ViewModelProviders;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoViewModel;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomHandler;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.RandomRoomIntTripleRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.RandomRoomTextReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.StringMapPacket;
import standin.link.LinkServer;

/** From the start command, signed in: a user's page shows the photos that user added to the album. */
@RunWith(ProgramHost.Runner.class)
public class UserAlbumTest {
    @Test
    public void aUsersPageShowsTheirAlbum() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser owner = new OtherUser(server, "album owner")) {
            StringMapPacket named = new StringMapPacket();
            named.uid = owner.uid;
            named.extras.put("nick_name", "Owner");
            owner.send(518173, named);
            RandomRoomTextReq add = new RandomRoomTextReq();
            add.uid = owner.uid;
            add.seq = 1;
            add.content = "{\"turl\":\"http://127.0.0.1/beach-t.jpg\",\"url\":\"http://127.0.0.1/beach.jpg\"}";
            owner.send(ChatRoomHandler.ADD_RANDOM_ALBUM, add);
            assertEquals(200, owner.next(ChatRoomHandler.res(ChatRoomHandler.ADD_RANDOM_ALBUM), new RandomRoomIntTripleRes()).result);
            SignedInHost.start("album visitor");

            ContactActivity page = Robolectric.buildActivity(ContactActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class).putExtra("uid", owner.uid)).setup().get();
            ContactInfoViewModel model = ViewModelProviders.of(page).get(ContactInfoViewModel.class);
            SignedInHost.waitFor(() -> model.photos.getValue() != null && model.photos.getValue().size() == 2);
            List<DragPhotoGridView.PhotoItem> photos = model.photos.getValue();
            assertEquals("http://127.0.0.1/beach-t.jpg", photos.get(1).getThumbUrl());
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }
}
