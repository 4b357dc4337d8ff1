/*
 * Click handler from the admin grid that opens ChatRoomAdminsSettingActivity for the adapter's
 * room, passing the room info as the Parcelable extra "roomInfo" and starting it from the
 * adapter's context.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

class AdminsSettingClickListener implements View.OnClickListener {
    final ChatRoomSettingActivity.AdminGridAdapter holder;

    AdminsSettingClickListener(ChatRoomSettingActivity.AdminGridAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.holder.context, ChatRoomAdminsSettingActivity.class);
        intent.putExtra("roomInfo", (Parcelable) this.holder.roomInfo);
        this.holder.context.startActivity(intent);
    }
}
