/*
 * Handles the result of a switch-car request. On code 200 it reloads the garage through the
 * fragment held by its click listener and shows a success toast. Otherwise it shows the response's
 * information text, or a formatted failure message with the code when that text is empty.
 */
package sg.bigo.talriria.iheima.car;

import android.text.TextUtils;

import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalolib.sdk.module.chatroom.car.CarCallback;
import sg.bigo.xhalolib.sdk.protocol.car.PCS_SwitchCarResp;

final class MyGarageFragment$4$1 extends CarCallback {
    final MyGarageFragment$4 clickListener;

    MyGarageFragment$4$1(MyGarageFragment$4 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onSwitchCarResult(PCS_SwitchCarResp res_switchCar) {
        super.onSwitchCarResult(res_switchCar);
        if (res_switchCar.resCode == 200) {
            this.clickListener.fragment.fetchMyGarage();
            ToastUtil.show(R.string.talriria_switch_garage_success, 0);
            return;
        }
        if (!TextUtils.isEmpty((CharSequence)res_switchCar.information)) {
            ToastUtil.show(res_switchCar.information, 0);
            return;
        }
        // For example, resCode 500 with empty information shows the failure string formatted with
        // 500.
        ToastUtil.show(StringFormatter.format(R.string.request_failure_has_res_code, new Object[]{res_switchCar.resCode}), 0);
    }
}
