/*
 * Float-window click handler that opens the in-room bar's exit dialog for the room id taken from
 * the RoomInfo given at construction.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.floatwindow.OnFloatClickListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalo.iheima.chatroom.InRoomBar;

public class EnterRoomClickListener implements OnFloatClickListener {
    final InRoomBar bar;
    final RoomInfo info;
    public EnterRoomClickListener(InRoomBar bar, RoomInfo info) {
        this.bar = bar;
        this.info = info;
    }
    @Override
    public void onClick(View v) {
        bar.showExitDialog(info.roomId);
    }
}
