/*
 * Buys the car at the stored position when a store item is clicked, either for the user or as a
 * gift to the fragment's receiver, and reports the outcome with a toast. A successful
 * self-purchase also refreshes the owned-car list on the hosting garage activity. A failure shows
 * the server's error text, or a generic error carrying the result code when that text is empty.
 */
package sg.bigo.talriria.iheima.car;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.util.ToastUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.car.BuyCarCallback;
import sg.bigo.xhalolib.sdk.module.chatroom.car.CarManager;
import sg.bigo.xhalolib.sdk.protocol.car.PCS_BuyCarResp;

final class GarageStoreBuyListener implements View.OnClickListener {
    final GarageStoreFragment fragment;
    final int position;

    GarageStoreBuyListener(GarageStoreFragment garageStoreFragment, int i) {
        this.fragment = garageStoreFragment;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // The receiver is read from the fragment at click time, not at construction, so it follows
        // any later change to the fragment's receiver.
        CarManager.buyCar(this.fragment.receiverUid, this.position, new BuyCarCallback() {
            @Override
            public final void onResponse(PCS_BuyCarResp pCS_BuyCarResp) {
                super.onResponse(pCS_BuyCarResp);
                if (pCS_BuyCarResp.resCode == 200) {
                    // A receiver of 0 means the car was bought for oneself rather than given
                    if (GarageStoreBuyListener.this.fragment.receiverUid == 0) {
                        if (GarageStoreBuyListener.this.fragment.context instanceof MyGarageActivity) {
                            // Slot 1 of the activity's fragments is refreshed only if it is a
                            // MyGarageFragment; a null slot or another type fails the instanceof
                            // check and is skipped.
                            Fragment fragment = ((MyGarageActivity) GarageStoreBuyListener.this.fragment.context).fragments[1];
                            if (fragment instanceof MyGarageFragment) {
                                ((MyGarageFragment) fragment).refresh();
                            }
                        }
                        ToastUtil.showToastRes(GarageStoreBuyListener.this.fragment.context, R.string.talriria_buy_garage_success);
                    } else {
                        ToastUtil.showToastRes(GarageStoreBuyListener.this.fragment.context, R.string.talriria_give_garage_success);
                    }
                } else if (!TextUtils.isEmpty(pCS_BuyCarResp.errorMessage)) {
                    ToastUtil.showToastText(GarageStoreBuyListener.this.fragment.context, pCS_BuyCarResp.errorMessage);
                } else {
                    // With no error text, the numeric result code, e.g. 500, is passed as the
                    // toast's format argument.
                    ToastUtil.showErrorToast(GarageStoreBuyListener.this.fragment.context, new Object[]{Integer.valueOf(pCS_BuyCarResp.resCode)});
                }
            }
        });
    }
}
