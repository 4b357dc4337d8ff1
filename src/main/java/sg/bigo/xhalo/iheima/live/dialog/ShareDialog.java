/*
 * A 160 dp bottom panel with four share buttons. A click reports a stats event for the chosen
 * button and maps the button to a share type from 0 to 3. It then shares the current room through
 * the room's share presenter, passing the room's sid as well for official rooms. The panel is
 * dismissed after every click.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.app.Activity;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

public final class ShareDialog extends BaseDialog implements View.OnClickListener {

    private Activity activity;

    public ShareDialog(Activity ac) {
        super(ac);
        activity = ac;
        // Converts 160 dp to pixels; for example, a density of 3.0 gives 480 pixels.
        setgHeight((int) (160 * getContext().getResources().getDisplayMetrics().density));
        View v = View.inflate(getContext(), R.layout.talriria_dialog_live_share, null);
        setContentView(v);
        findViewById(R.id.iv_share_circle).setOnClickListener(this);
        findViewById(R.id.iv_share_weixin).setOnClickListener(this);
        findViewById(R.id.iv_share_qzone).setOnClickListener(this);
        findViewById(R.id.iv_share_qq).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Defaults to 0, so the first button and any unmatched id both share with type 0.
        int type = 0;
        if (view.getId() == R.id.iv_share_circle) {
            HiidoController.INSTANCE.reportEvent(StatConstants.SHARE_EVENT,
                    "GameLiveAudienceShareToPengyouquan");
        } else if (view.getId() == R.id.iv_share_weixin) {
            type = 1;
            HiidoController.INSTANCE.reportEvent(StatConstants.SHARE_EVENT,
                    "GameLiveAudienceShareToWeiXin");
        } else if (view.getId() == R.id.iv_share_qzone) {
            type = 2;
            HiidoController.INSTANCE.reportEvent(StatConstants.SHARE_EVENT,
                    "GameLiveAudienceShareToQQZone");
        } else if (view.getId() == R.id.iv_share_qq) {
            type = 3;
            HiidoController.INSTANCE.reportEvent(StatConstants.SHARE_EVENT,
                    "GameLiveAudienceShareToQQ");
        }

        // With no current room info nothing is shared, but the panel is still dismissed.
        RoomInfo mInfo = RoomManager.getInstance().roomInfoHolder.roomInfo;
        if (mInfo != null && mInfo.isOfficial()) {
            RoomManager.getInstance()
                    .sharePresenter.shareRoom(activity, type, mInfo.ownerUid, mInfo.sid);
        } else if (mInfo != null) {
            RoomManager.getInstance()
                    .sharePresenter.shareRoom(activity, type, mInfo.ownerUid);
        }

        dismiss();
    }
}
