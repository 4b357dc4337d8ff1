/*
 * Handles the reply to LiveUserInfoDialog.requestHelloId by writing the target's ID line from the
 * first returned entry. On failure it calls requestHelloId again while the dialog's counter is not
 * negative and the dialog is showing; otherwise it shows the unknown label.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.os.IBinder;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtils;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

final class UserInfoFetchHandler implements AppUserInfoListener {


    /**
     * Gives access to idView and helloIdRetries, which are package-private on the dialog for this
     * reason.
     */
    final LiveUserInfoDialog dialog;

    UserInfoFetchHandler(LiveUserInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFetchSucceed(int[] seqIds, AppUserInfoMap[] appUserInfoMaps) {
        Logger.v("TAG", "");
        // Replies for a hidden dialog are dropped. Only the first sequence id and map are
        // converted.
        if (!dialog.isShowing()) return;
        if (seqIds != null && seqIds.length > 0
                && appUserInfoMaps != null && appUserInfoMaps.length > 0) {

            dialog.getContext().getApplicationContext();
            ContactInfoStruct contact = ContactJsonUtils.toContactInfoStruct(seqIds[0], appUserInfoMaps[0]);
            if (contact != null) {
                dialog.idView.setText(StringFormatter.format(R.string.talriria_live_user_id, String.valueOf(contact.helloId)));
            }
        }
    }

    @Override
    public void onFetchFailed(int i) {
        Logger.v("TAG", "");
        // The else branch also runs when the dialog is hidden, so the unknown label is written
        // even after dismissal.
        if (dialog.helloIdRetries >= 0 && dialog.isShowing()) {
            dialog.requestHelloId();
        } else
            dialog.idView.setText(StringFormatter.format(R.string.talriria_live_user_id, AppContext.getContext().getString(R.string.talriria_name_unknown)));
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
