/*
 * Shows the current call room taken from CallManager2 in a bar built from an inflated layout.
 * refreshRoomInfo reads that room and sets the bar's visibility, the subtitle and fresh enter and
 * exit click handlers, so it has to be called again each time the room changes. showExitDialog
 * asks for confirmation and passes the room id on to ExitConfirmListener.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager2;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

import sg.bigo.talriria.R;

/**
 * Bar for the room the user is currently in, with an enter area and an exit area.
 */
public class InRoomBar extends RelativeLayout {

    private final RelativeLayout roomContainer;
    private final TextView       subtitleView;
    /**
     * Null until setListener is called.
     */
    RoomActionListener listener;
    private final RelativeLayout exitContainer;

    public interface RoomActionListener{
        public void onRoomAction(final RoomInfo room, final boolean isEnter, int errCode);
    }

    public InRoomBar(final Context context, final AttributeSet attrs) {
        // Passes defStyle 0 to the full constructor.
        this(context, attrs, 0);
    }

    public InRoomBar(Context context, AttributeSet attrs,
                     int defStyle) {
        super(context, attrs, defStyle);
        // Inflated with no parent and then added as the only child, so the layout sits one level
        // below this RelativeLayout.
        View v = View.inflate(context,
                R.layout.layout_chat_room_list_in_room, null);
        roomContainer = (RelativeLayout) v.findViewById(R.id.rl_chat_room_list_in_room);
        exitContainer = (RelativeLayout) v.findViewById(R.id.rl_chat_room_list_exit_room);
        subtitleView = (TextView) v.findViewById(R.id.txt_center_child_subtitle);
        addView(v);
    }

    public void setListener(RoomActionListener roomActionListener) {
        this.listener = roomActionListener;
    }

    public void refreshRoomInfo() {
        RoomInfo r = CallManager2.getInstance(MyApplication.getAppContext()).getCurrentRoom();
        // Hidden when there is no current room or the room has type 4.
        if (r == null || r.type == 4) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // A null name clears the subtitle, so it never keeps the previous room's name.
            if(r.roomName!=null) {
                subtitleView.setText(r.roomName);
            }else{
                subtitleView.setText("");
            }
            // Listeners are rebuilt on every refresh so they hold the room read just now.
            roomContainer.setOnClickListener(new EnterRoomListener(this, r));
            exitContainer.setOnClickListener(new ExitRoomListener(this, r));
        }
    }

    private void showExitDialog(final long roomId) {
        // Assumes the view was inflated with a BaseActivity as its context.
        final BaseActivity activity = (BaseActivity) getContext();
        // A null context skips the dialog.
        if (activity != null) {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.setMessage(R.string.chatroom_ow_exit_dialog_content);
            // The cancel button gets no listener. Only OK hands the activity, the room id and the
            // dialog itself to ExitConfirmListener.
            confirmDialog.setNegativeButton(getResources().getString(R.string.cancel), null);
            confirmDialog.setPositiveButton(getResources().getString(R.string.ok),
                    new ExitConfirmListener(this, activity, roomId, confirmDialog));
            confirmDialog.show();
        }
    }

}
