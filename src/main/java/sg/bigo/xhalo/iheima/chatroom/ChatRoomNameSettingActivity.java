/*
 * Edits a chat room's name, with the room id and current name arriving as intent extras and the
 * text prefilled in an editor limited to 100 characters. Tapping the top bar's confirm view sends
 * the new name through GroupCallManager as room message type 1. The outcome arrives asynchronously
 * in callback, which is registered in onCreate and removed in onDestroy. When this room's
 * properties come back with seat index 0 and key 1 equal to the submitted name, the shared
 * RoomInfo is updated and the activity finishes with RESULT_OK. Other outcomes show an alert and
 * keep the screen open.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.talriria.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

public class ChatRoomNameSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Same keys serve both the incoming intent and the result intent.
     */
    public static final String CHAT_ROOM_NAME = "chatRoomName";
    public static final String CHAT_ROOM_ID = "roomId";

    private MutilWidgetRightTopbar mTopBar;

    private ClearableEditText mEditTv;
    private EditTextLengthIndicate mIndicate;
    private long mRoomId;
    private String mOriginName;
    private String mUpdatedName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_chatroom_set_name);
        initTopbar();

        mEditTv = (ClearableEditText) findViewById(R.id.edit_chatroom_name);
        // The filter and the length indicator share the limit 100; change both together.
        mEditTv.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
        mIndicate = (EditTextLengthIndicate) findViewById(R.id.tv_indicate);
        mIndicate.bindEditText(mEditTv, 100);

        // A missing room id reads as 0.
        mRoomId = getIntent().getLongExtra(CHAT_ROOM_ID, 0);
        mOriginName = getIntent().getStringExtra(CHAT_ROOM_NAME);
        mEditTv.setText(mOriginName);
        GroupCallManager.getInstance(this).addCallback(callback);
    }

    private void initTopbar() {
        mTopBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopBar.setTitle(R.string.talriria_alter_chat_room_name);
        View rightTabBtn = View.inflate(this, R.layout.talriria_topbar_right_textview, null);
        mTopBar.addRightView(rightTabBtn, true);
        // onClick acts only when the clicked view's id is right_single_layout, so the inflated
        // layout's clickable root has to carry that id.
        rightTabBtn.setOnClickListener(this);
        TextView tx = (TextView) rightTabBtn.findViewById(R.id.right_single_txt);
        tx.setText(R.string.talriria_alter_chat_room_name_ok);
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.right_single_layout){
            // save
            mUpdatedName = mEditTv.getText().toString();
            // Empty, whitespace-only or unchanged names are ignored silently: nothing is sent and
            // no message is shown.
            if(!TextUtils.isEmpty(mUpdatedName) && mUpdatedName.trim().length() != 0
                    && !mUpdatedName.equals(mOriginName)){
                // The screen stays open here; it closes only when the callback sees the new name
                // confirmed.
                GroupCallManager.getInstance(this).sendRoomMessage(mRoomId, 1, mUpdatedName);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GroupCallManager.getInstance(this).removeCallback(callback);
    }

    CallEventListenerAdapter callback = new CallEventListenerAdapter(){
        @Override
        public void onRoomPropertiesChanged(long callId, byte seatIndex,
                                            Map<Short, String> properterMap, long version) {
            // Any event for another room or with a non-zero seat index counts as failure; seat
            // index 31 or 32 picks the illegal-info alert, and every other value picks the generic
            // failure alert.
            if (callId != mRoomId || seatIndex != 0) {
                if (seatIndex == 31 || seatIndex == 32) {
                    showCommonAlert(R.string.talriria_alter_chat_room_name, R.string.talriria_verify_tips_illegal_info, null);
                } else {
                    showCommonAlert(R.string.talriria_alter_chat_room_name, R.string.talriria_alter_chat_room_name_fail, null);
                }
                return;
            }

            for (Map.Entry<Short, String> e : properterMap.entrySet()) {
                if (e.getKey().shortValue() == 1 && seatIndex == 0 && e.getValue() != null) {
                    // has updated
                    RoomInfo roomInfo  = GroupCallManager.getInstance(MyApplication.getAppContext()).roomInfo;
                    if(roomInfo != null){
                        roomInfo.roomName = e.getValue();
                        GroupCallManager.getInstance(MyApplication.getAppContext()).setRoomInfo(roomInfo);
                    }
                    // mUpdatedName is null until a save is tapped, so this closes the screen only
                    // after this screen's own submission comes back.
                    if (TextUtils.equals(mUpdatedName, e.getValue())) {
                        Intent intent = new Intent();
                        intent.putExtra(CHAT_ROOM_NAME, mUpdatedName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        }

    };

}
