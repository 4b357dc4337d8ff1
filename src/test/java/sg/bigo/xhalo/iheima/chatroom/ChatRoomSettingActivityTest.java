/*
 * Opens the room settings screen with a parcelable RoomInfo under "roomInfo" and clicks its name
 * row. The test then checks that the started-for-result intent targets the rename screen with
 * roomId 42. That same intent starts the rename screen, whose edit field must show the room's
 * name, so the name travels in the intent as well.
 */
package sg.bigo.xhalo.iheima.chatroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

/** The room settings screen opens the rename screen with the room's name and id. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomSettingActivityTest {

    @Test
    public void nameRowOpensTheRenameScreenWithTheRoomsName() {
        RoomInfo room = new RoomInfo();
        room.roomId = 42L;
        room.roomName = "Evening talk";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatRoomSettingActivity.class)
                .putExtra("roomInfo", (android.os.Parcelable) room);
        ChatRoomSettingActivity settings = Robolectric.buildActivity(ChatRoomSettingActivity.class, open).setup().get();

        settings.findViewById(R.id.rl_chatroom_name).performClick();

        // Only an activity started for a result is returned here; a plain start gives no entry,
        // and reading .intent would then fail.
        Intent rename = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(ChatRoomNameSettingActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals(42L, rename.getLongExtra("roomId", 0));
        // The rename screen is built from exactly the intent the settings screen sent, so the
        // field's text can only come from that intent.
        ChatRoomNameSettingActivity screen = Robolectric.buildActivity(ChatRoomNameSettingActivity.class, rename).setup().get();
        assertEquals("Evening talk", ((EditText) screen.findViewById(R.id.edit_chatroom_name)).getText().toString());
    }
}
