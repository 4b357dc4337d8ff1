package sg.bigo.xhalo.iheima.redpacket.view;

import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalolib.sdk.module.redpacket.GenerateRedPacketCallback;

/**
 * Answer to sending a red packet from CreateRedPacketFragment: success closes the screen; 502 (not
 * enough money) opens the charge page; 505 is sending too often; other codes are shown. Nothing is
 * touched once the screen is gone.
 */
final class NeighborCallbackAdapter extends GenerateRedPacketCallback.Stub {
    private final CreateRedPacketFragment fragment;

    NeighborCallbackAdapter(CreateRedPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGenerated(String token) {
        if (!fragment.isActivityGone()) {
            fragment.hideProgress();
            Toast.makeText(fragment.getActivity(), "发送红包成功", Toast.LENGTH_LONG).show();
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onError(int errCode, String errorDesc) {
        if (fragment.isActivityGone()) {
            return;
        }
        fragment.hideProgress();
        String hint;
        if (errCode == 502) {
            fragment.checkBalanceOrCharge();
            return;
        } else if (errCode == 505) {
            hint = TextUtils.isEmpty(errorDesc) ? "红包发送太频繁" : errorDesc;
        } else {
            hint = "发送红包失败:code:" + errCode + (TextUtils.isEmpty(errorDesc) ? "" : ", msg:" + errorDesc);
        }
        Toast.makeText(fragment.getActivity(), hint, Toast.LENGTH_LONG).show();
    }
}
