/*
 * Handles the answer to an open-packet request made when an entry is tapped. Success removes that
 * entry and opens RedPacketDetailActivity with the room and packet ids; a result code shows a
 * short toast for four known codes, and two of them also take the entry off the screen.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.redpacket.view.RedPacketDetailActivity;
import sg.bigo.xhalolib.sdk.service.ResultWithResInfoListener;

class RedPacketSnatchCallback implements ResultWithResInfoListener {
    final RedPacketDanmakuManager manager;
    final BaseDanmaku failDanmaku;

    RedPacketSnatchCallback(RedPacketDanmakuManager redPacketDanmakuManager, BaseDanmaku danmaku) {
        this.manager = redPacketDanmakuManager;
        this.failDanmaku = danmaku;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // Nothing happens once release has cleared the view, or before attach has set appContext.
        if (this.manager.appContext != null && this.manager.danmakuView != null) {
            this.manager.danmakuView.removeDanmaku(this.failDanmaku);
            Intent intent = new Intent(this.manager.appContext, RedPacketDetailActivity.class);
            intent.putExtra("key_current_room_id", this.manager.getRoomId());
            intent.putExtra("key_current_packet_id", this.failDanmaku.tag);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an application
            // context rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.manager.appContext.startActivity(intent);
        }
    }

    @Override
    public void onResult(int resCode, String resInfo) throws RemoteException {
        int resId = 0;
        // Codes 500 and 501 leave the entry in place so it can be tapped again; 503 and 504 remove
        // it; any other code sets no message and shows no toast.
        switch (resCode) {
            case 500:
                resId = R.string.talriria_red_packet_snatch_fail_by_server_error;
                break;
            case 501:
                resId = R.string.talriria_red_packet_snatch_fail_by_params_error;
                break;
            case 503:
                resId = R.string.talriria_red_packet_snatch_fail_by_repeat;
                if (this.manager.danmakuView != null) {
                    this.manager.danmakuView.removeDanmaku(this.failDanmaku);
                    break;
                }
                break;
            case 504:
                resId = R.string.talriria_red_packet_snatch_fail_by_not_exit;
                if (this.manager.danmakuView != null) {
                    this.manager.danmakuView.removeDanmaku(this.failDanmaku);
                    break;
                }
                break;
        }
        if (resId != 0) {
            Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(resId), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
