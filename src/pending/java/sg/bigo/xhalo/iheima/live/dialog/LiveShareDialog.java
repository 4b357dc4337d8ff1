/*
 * A bottom sheet dialog with four share buttons. A tap maps the button to a share type from 0 to
 * 3, shares the current chat room by its owner uid and session id, and then closes the sheet.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.app.Activity;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

public class LiveShareDialog extends BottomDialog implements View.OnClickListener {
    private Activity activity;

    public LiveShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // The height is 160 dp converted to pixels; at a density of 3.0 that is 480 px.
        setHeight((int) (0.0f + (160.0f * getContext().getResources().getDisplayMetrics().density)));
        initWindow();
    }

    private void initWindow() {
        // All four buttons use this dialog as their click listener, so onClick tells them apart by
        // view id.
        setContentView(View.inflate(getContext(), R.layout.talriria_dialog_live_share, null));
        findViewById(R.id.iv_share_circle).setOnClickListener(this);
        findViewById(R.id.iv_share_weixin).setOnClickListener(this);
        findViewById(R.id.iv_share_qzone).setOnClickListener(this);
        findViewById(R.id.iv_share_qq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Type starts at 0, the same value as the first button, and stays 0 for any other id.
        int type = 0;
        if (v.getId() == R.id.iv_share_circle) {
            type = 0;
        } else if (v.getId() == R.id.iv_share_weixin) {
            type = 1;
        } else if (v.getId() == R.id.iv_share_qzone) {
            type = 2;
        } else if (v.getId() == R.id.iv_share_qq) {
            type = 3;
        }
        // Room info must be present while the sheet is in use, because its owner uid and sid are
        // read straight from it.
        RoomInfo roomInfo = ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo();
        ChatRoomManager.getInstance().getBcCtrl().share(this.activity, type, roomInfo.ownerUid, roomInfo.sid);
        dismiss();
    }
}
