/*
 * Float-window click handler that re-enters the room described by its RoomInfo through the bar's
 * enterListener, and does nothing if the bar has no listener set.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.floatwindow.OnFloatClickListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalo.iheima.chatroom.InRoomBar;

public class RoomItemClickListener implements OnFloatClickListener {
    final InRoomBar bar;
    final RoomInfo info;
    public RoomItemClickListener(InRoomBar bar, RoomInfo info) {
        this.bar = bar;
        this.info = info;
    }
    @Override
    public void onClick(View v) {
        if (bar.enterListener != null) {
            bar.enterListener.enterRoom(info, false, 0);
        }
    }
}
