/*
 * Displays a bar for the room the user is currently in, as held by GroupCallManager, with a tap
 * area to go back in and an exit area. The constructors inflate the layout and keep its in-room
 * area, exit area and subtitle. refresh rebinds these views to the current room and builds each
 * click handler with this bar and that room. showExitDialog supplies the confirmation step, and
 * enterListener is set from outside through setIEnterRoom.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.talriria.iheima.chatroom.EnterRoomClickListener;
import sg.bigo.talriria.iheima.chatroom.InviteCallClickListener;
import sg.bigo.talriria.iheima.chatroom.RoomItemClickListener;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

public class InRoomBar extends RelativeLayout {
    private final RelativeLayout inRoomLayout;
    private final RelativeLayout exitRoomLayout;
    private final TextView subtitleView;
    public EnterRoomListener enterListener;

    public InRoomBar(Context context) {
        // Both shorter constructors delegate to the three-argument one, so inflation happens in
        // one place.
        this(context, null);
    }

    public InRoomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InRoomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.talriria_layout_chat_room_list_in_room, null);
        inRoomLayout = (RelativeLayout) view.findViewById(R.id.rl_chat_room_list_in_room);
        exitRoomLayout = (RelativeLayout) view.findViewById(R.id.rl_chat_room_list_exit_room);
        subtitleView = (TextView) view.findViewById(R.id.txt_center_child_subtitle);
        // The inflated tree is added as a child here; the three views found in it are final and
        // reused by every refresh.
        addView(view);
    }

    public void setIEnterRoom(EnterRoomListener enterRoomListener) {
        this.enterListener = enterRoomListener;
    }

    /**
     * Shows the room the user is in, hidden when there is none or it is the random room (type 4):
     * a tap on it enters the room again, the exit area asks before leaving it.
     */
    public void refresh() {
        RoomInfo room = GroupCallManager.getInstance(getContext()).roomInfo;
        if (room == null || room.type == 4) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A room without a name gets an empty subtitle rather than null text.
        subtitleView.setText(room.roomName != null ? room.roomName : "");
        inRoomLayout.setOnClickListener(new RoomItemClickListener(this, room));
        exitRoomLayout.setOnClickListener(new EnterRoomClickListener(this, room));
    }

    /** The exit's confirmation: its positive button leaves the room and hides the bar. */
    public void showExitDialog(long roomId) {
        // The bar's context must be a BaseActivity, or this cast fails.
        BaseActivity activity = (BaseActivity) getContext();
        CommonAlertDialog dialog = new CommonAlertDialog(activity);
        dialog.setMessage(R.string.talriria_chatroom_ow_exit_dialog_content);
        dialog.setNegativeButton(activity.getString(R.string.talriria_cancel), null);
        // The confirm handler receives the dialog itself along with the activity and the room id.
        dialog.setPositiveButton(activity.getString(R.string.talriria_ok),
                new InviteCallClickListener(this, activity, roomId, dialog));
        dialog.show();
    }

    public interface EnterRoomListener {
        void enterRoom(RoomInfo room, boolean fromSecret, int from);
    }

}
