package sg.bigo.xhalo.iheima.login.agreement;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * The agreement dialog: a title, the agreement text, a refuse and an agree button. Agree closes it
 * and reports RESULT_AGREE; refuse reports RESULT_REFUSE and closes it only when autoDismiss is set,
 * so a dialog that must be agreed to stays up.
 */
public class LoginAgreementCallbacks extends Dialog {
    public static final int RESULT_AGREE = 1;
    public static final int RESULT_REFUSE = 2;

    public interface AgreementResultListener {
        void onResult(int result);
    }

    public final TextView titleView;
    public final TextView contentView;
    public final TextView refuseView;
    public final TextView agreeView;
    public boolean autoDismiss = true;
    public AgreementResultListener resultListener;

    public LoginAgreementCallbacks(Context context) {
        super(context, R.style.AlertDialog);
        setContentView(R.layout.xhalo_dialog_login_agreement);
        titleView = (TextView) findViewById(R.id.tv_agreement_title);
        contentView = (TextView) findViewById(R.id.tv_agreement_content);
        refuseView = (TextView) findViewById(R.id.tv_agreement_refuse);
        agreeView = (TextView) findViewById(R.id.tv_agreement_agree);
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                report(RESULT_AGREE);
            }
        });
        refuseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoDismiss) {
                    dismiss();
                }
                report(RESULT_REFUSE);
            }
        });
    }

    void report(int result) {
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }
}
