/*
 * Handles the outcome of one send request. Both paths first return if the fragment's activity is
 * gone, so no view or activity is touched after the screen has left. Otherwise they hide the
 * progress before showing a toast.
 */
package sg.bigo.xhalo.iheima.redpacket.view;

import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.module.redpacket.GenerateRedPacketCallback;

/**
 * The answer to CreateRedPacketFragment's send request (RedPacketOutlet delivers it on the main
 * thread): success closes the screen; 502 (not enough diamonds) opens the charge page.
 */
class NeighborCallbackAdapter extends GenerateRedPacketCallback.Stub {
    /**
     * These are the result codes that onError treats specially; any other code gets the generic
     * failure message.
     */
    static final int RES_TIMEOUT = 13;
    static final int RES_MONEY_NOT_ENOUGH = 502;
    static final int RES_TOO_OFTEN = 505;

    private final CreateRedPacketFragment fragment;

    NeighborCallbackAdapter(CreateRedPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGenerated(String token) {
        if (fragment.isActivityGone()) {
            return;
        }
        fragment.hideProgress();
        ToastUtil.showToast(R.string.xhalo_red_packet_send_success, Toast.LENGTH_LONG);
        fragment.getActivity().finish();
    }

    @Override
    public void onError(int errCode, String errorDesc) {
        if (fragment.isActivityGone()) {
            return;
        }
        fragment.hideProgress();
        if (errCode == RES_TIMEOUT) {
            ToastUtil.showToast(R.string.xhalo_red_packet_send_timeout, Toast.LENGTH_LONG);
        } else if (errCode == RES_MONEY_NOT_ENOUGH) {
            // The balance check or the charge page is started before the toast is shown.
            fragment.checkBalanceOrCharge();
            ToastUtil.showToast(R.string.xhalo_red_packet_money_not_enough, Toast.LENGTH_LONG);
        } else if (errCode == RES_TOO_OFTEN) {
            // For 505 the server's own description is shown; only a null or empty description
            // falls back to the default text.
            ToastUtil.showToast(TextUtils.isEmpty(errorDesc)
                    ? fragment.getString(R.string.xhalo_red_packet_send_too_often) : errorDesc, Toast.LENGTH_LONG);
        } else {
            // Any other code appears in the failure text; for example, errCode 7 is formatted into
            // xhalo_red_packet_send_fail as 7.
            ToastUtil.showToast(fragment.getString(R.string.xhalo_red_packet_send_fail, errCode), Toast.LENGTH_LONG);
        }
    }
}
