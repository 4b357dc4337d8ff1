package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.util.HarassShieldHelper;

/**
 * The call screen's shield sheet: option 0 shields the peer for 24 hours, option 1 for good (the
 * order showShieldDialog adds them in).
 */
class ShieldItemClickListener implements CommonDialog.ActionSheetCallback {
    final P2pCallActivity activity;
    final int uid;

    ShieldItemClickListener(P2pCallActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int item) {
        if (item == 0) {
            HarassShieldHelper.addShield(activity, uid, null, null);
        } else if (item == 1) {
            HarassShieldHelper.addShieldForever(activity, uid, null, null);
        }
    }
}
