package sg.bigo.xhalo.iheima.login.agreement;

import android.app.Dialog;
import android.content.Context;

import sg.bigo.xhalo.R;

/** Asks for the agreements before an action that needs them; the listener gets the result. */
public final class PrivacyAgreementDialog {
    private PrivacyAgreementDialog() {
    }

    public static Dialog create(Context context, LoginAgreementCallbacks.AgreementResultListener listener) {
        LoginAgreementCallbacks dialog = new LoginAgreementCallbacks(context);
        dialog.titleView.setText(R.string.login_privacy_title);
        dialog.contentView.setText(R.string.talriria_tip_user_agreement_unread);
        dialog.refuseView.setText(R.string.refuse_now);
        dialog.agreeView.setText(R.string.agree);
        dialog.resultListener = listener;
        return dialog;
    }
}
