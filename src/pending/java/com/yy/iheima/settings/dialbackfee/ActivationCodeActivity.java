/*
 * Redeems an activation code for call-time credit. A code can come from the key_activation_code_id
 * extra, which is sent straight from onCreate, or from the text field through the button or the
 * key listener. sendActivationRequest trims it, checks the network and service state, then hands
 * it to BalanceOutlet with this activity as the GainChargeCallback. onActivationResult turns the
 * returned status into a dialog or a toast. The displayed time is refreshed once the service binds
 * and again after a successful redemption.
 */
package com.yy.iheima.settings.dialbackfee;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import com.yy.iheima.outlets.FeedbackOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.dialback.GainChargeCallback;
import com.yy.sdk.outlet.BalanceOutlet;
import com.yy.sdk.util.Checks;

import sg.bigo.talriria.R;

public class ActivationCodeActivity extends BaseActivity implements View.OnClickListener,
        GainChargeCallback {

    public static final String TAG = ActivationCodeActivity.class.getSimpleName();

    private DefaultRightTopBar topbar;
    private TextView gainTimeView;
    private Button gainButton;
    EditText codeInput;
    /**
     * Same object as this, used for the toast in onActivationResult.
     */
    private Context context;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialback_gain_charge);
        context = this;
        topbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.activation_code);
        gainTimeView = (TextView) findViewById(R.id.tv_number_view);
        final TextView tipsView = (TextView) findViewById(R.id.tv_description);
        tipsView.setText(R.string.activation_code_gain_charge_suggest);
        gainButton = (Button) findViewById(R.id.btn_invite);
        gainButton.setText(R.string.activation_code_gain);
        gainButton.setOnClickListener(this);
        final View container = findViewById(R.id.ll_activation_code_container);
        container.setVisibility(View.VISIBLE);
        codeInput = (EditText) findViewById(R.id.et_activation_code);

        codeInput.setOnKeyListener(new ActivationCodeKeyListener(this));

        final String id = getIntent().getStringExtra("key_activation_code_id");
        if (TextUtils.isEmpty(id) == false) {
            codeInput.setText(id);
            // A code from the extra is submitted right away, without waiting for the user to press
            // the button.
            sendActivationRequest(id);
        }
    }

    @Override
    public void onYYServiceBound() {
        super.onYYServiceBound();
        topbar.setStatusEnabled(true);
        topbar.onServiceBound();
        updateGainChargeTime();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.btn_invite: {
            sendActivationRequest(codeInput.getText().toString());
        }
            break;
        default:
            break;
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onActivationResult(final int fee, final int status) throws RemoteException {
        hideProgressDialog();
        String content = null;
        switch (status) {
        // Success refreshes the time and the bill, then shows a dialog; the early return skips the
        // toast used by every other status.
        case 0:
            updateActivationBill();
            // fee is divided by 60 with integer division, so a fee of 150 shows as 2 and anything
            // under 60 shows as 0.
            showAlertDialog(0, getString(R.string.activation_code_get_success, fee / 60),
                    null);
            return;
        case 1:
            content = getString(R.string.activation_code_already_get);
            break;

        case 2:
            content = getString(R.string.activation_code_obsolete);
            break;
        case 3:
            content = getString(R.string.activation_code_not_exist);
            break;
        case 4:
            content = getString(R.string.activation_code_get_fail_no_qualify);
            break;
        case 5:
            content = getString(R.string.activation_code_get_fail_dup_patch);
            break;
        case 6:
            content = getString(R.string.qr_red_packet_phone_no_bind);
            break;
        case 13:
            content = getString(R.string.qr_red_packet_getting_time_out);
            break;
        case -1:
            content = getString(R.string.qr_red_packet_server_error);
            break;
        // Any status not listed, for example 7, gets the generic failure text.
        default:
            content = getString(R.string.error_failed);
            break;
        }
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    final void updateGainChargeTime() {
        try {
            // The value is divided by 60 before display, dropping the remainder, so 125 is shown
            // as 2.
            final int seconds = BalanceOutlet.getChargeTime(8);
            final int minutes = seconds / 60;
            gainTimeView.setText(String.valueOf(minutes));
        } catch (final YYServiceUnboundException e) {
            Log.e(TAG, "setGainChargeTime error :", e);
        }
    }

    final void sendActivationRequest(final String activationCode) {
        // Strips leading and trailing whitespace only: "  ab c  " becomes "ab c".
        final String id = activationCode.replaceAll("^\\s+|\\s+$", "");
        if (TextUtils.isEmpty(id)) {
            Toast.makeText(this, R.string.activation_code_empty,
                    Toast.LENGTH_SHORT).show();
        } else {
            try {
                if (Checks.isNetworkAvailable(this) && FeedbackOutlet.isConnected()) {
                    // When the service isn't ready, no progress is shown and no request is sent.
                    if (ServiceStatus.isReady()) {
                        showProgressDialog(R.string.qr_red_packet_getting);
                        // The progress dialog shown here is hidden at the start of
                        // onActivationResult.
                        BalanceOutlet.gainChargeByActivationCode(id, this);
                    }
                } else {
                    // This string comes from com.yy.iheima.R, not the sg.bigo.talriria.R used
                    // elsewhere in this class.
                    Toast.makeText(this,
                            com.yy.iheima.R.string.network_not_available,
                            Toast.LENGTH_SHORT).show();
                }
            } catch (final YYServiceUnboundException e) {
                Log.e("sendRequest error :", e.getMessage());
            }
        }
    }

    /**
     * Refreshes the displayed time first, then asks for the bill with an ActivationBillCallback.
     * updateGainChargeTime handles its own unbound error, so this catch only covers requestBill.
     */
    private void updateActivationBill() {
        try {
            updateGainChargeTime();
            BalanceOutlet.requestBill(
                    new ActivationBillCallback(this));
        } catch (final YYServiceUnboundException e) {
            Log.e(TAG, "updataActivationBill error :", e);
        }
    }
}
