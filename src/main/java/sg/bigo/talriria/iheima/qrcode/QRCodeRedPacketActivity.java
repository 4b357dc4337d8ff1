/*
 * Shows the user's dialback call time in whole minutes and claims a red packet whose id arrives in
 * the launching intent. When the intent carries a non-empty packet id, processExtraData sends one
 * claim through the dialback manager and shuts a 1.5-second gate so quick re-deliveries of the
 * same intent do not send again. The claim's status or failure code is turned into a message for a
 * result dialog, and a successful claim refreshes the minutes shown. The minutes come from
 * DialbackHelper.getCallStateCode(4) and are read in onYYCreate and again whenever a registered
 * pull listener reports a result.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.call.CallDialogHelper;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.dialback.CallbackRedPacketResCallback;
import sg.bigo.xhalolib.sdk.dialback.CallbackPullResListener;
import sg.bigo.xhalolib.sdk.dialback.CallbackRedPacketResListener;
import sg.bigo.xhalolib.sdk.dialback.IDialbackCallManager;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class QRCodeRedPacketActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "talriria-biz";

    /**
     * Intent extra keys: a claim is sent only when the packet id is non-empty, while the
     * third-party user id is passed on unchecked and may be null.
     */
    public static final String KEY_RED_PACKET_ID = "Key_Red_Packet_Id";
    public static final String KEY_THRID_PARTY_USER_ID = "Key_Third_Party_User_Id";

    private DefaultRightTopBar mTopBar;
    private TextView mTvNumber;
    private Button mScanBtn;
    private Context mContext;
    private Handler mHandler;
    /**
     * True while a claim may be sent; processExtraData sets it false on sending and a handler
     * callback sets it back to true 1500 ms later.
     */
    private boolean mSendSwitch = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.talriria_layout_dialback_gain_charge);

        mTopBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopBar.setTitle(R.string.talriria_qr_red_packet_mine);
        mTvNumber = (TextView) findViewById(R.id.tv_number_view);

        TextView tvDes = (TextView) findViewById(R.id.tv_description);
        tvDes.setText(R.string.talriria_qr_red_packet_gain_charge_suggest);

        mScanBtn = (Button) findViewById(R.id.btn_invite);
        mScanBtn.setText(R.string.talriria_qr_red_packet_scan);
        mScanBtn.setOnClickListener(this);

        mHandler = new Handler();
        // Extras are read only on a fresh start, so recreating the activity from saved state does
        // not send the same claim a second time.
        if (savedInstanceState == null) {
            processExtraData();
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopBar.setShowConnectionEnabled(true);
        mTopBar.refreshConnectionState();
        // Shows the current value at once; fetchChargeInfo then registers a listener that shows it
        // again when a pull result arrives.
        setGainChargeTime();
        fetchChargeInfo();
    }

    private void fetchChargeInfo() {
        try {
            // A pull failure is ignored, so the minutes already on screen stay as they are.
            DialbackHelper.registerDialbackListener(new CallbackPullResListener() {

                @Override
                public void onPullRes(double balance, double interestRate, Map meta) {
                    setGainChargeTime();
                }

                @Override
                public void onPullFail(int reason) {
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in processExtraData would still return the intent that
        // first started the activity and would resend its old packet id.
        setIntent(intent);
        processExtraData();
    }
    
    private void processExtraData() {
        Intent intent = getIntent();
        String redId = intent.getStringExtra(KEY_RED_PACKET_ID);
        String thirdPartyUserId = intent.getStringExtra(KEY_THRID_PARTY_USER_ID);

        // A missing or empty id sends nothing, and a call that arrives while the gate is shut is
        // dropped rather than queued.
        if (!TextUtils.isEmpty(redId)) {
            if (mSendSwitch == true) {
                mSendSwitch = false;
                sendRedPacketRequest(this, redId, thirdPartyUserId);
                // Re-enable sending after a short delay to block repeated requests
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSendSwitch = true;
                    }
                }, 1500);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_invite) {
            Intent intent = new Intent(v.getContext(), ScanQRCodeActivity.class);
            v.getContext().startActivity(intent);
        }
    }

    private void setGainChargeTime() {
        try {
            // Integer division drops any partial minute: 150 seconds are shown as 2.
            int seconds = DialbackHelper.getCallStateCode(4);
            int minutes = seconds / 60;
            mTvNumber.setText(String.valueOf(minutes));
        } catch (YYServiceUnboundException e) {
            Logger.e("talriria-biz", "setGainChargeTime " + e);
        }
    }
    
    private void sendRedPacketRequest(final Context context, final String redId, final String thirdPartyUserId){
        try {
            // Without network or a linkd connection only a toast is shown; if the service is not
            // bound the method returns silently, before any progress is shown.
            if (NetworkUtil.isNetworkAvailable(context) && LinkdOutlet.isLinkdConnected()) {
                if (!YYGlobals.isBound()) {
                    return;
                }

                // Checked encoding exceptions from getBytes are caught by the outer catch-all and
                // only logged.
                byte[] mUserInfo = AppConfig.getUserInfo(context).getBytes("UTF-8");

                CallbackRedPacketResListener xhuUploadListener = new CallbackRedPacketResListener() {

                    @Override
                    public void onRedPacketRes(int dialbackSeconds, int status, String desc, int txDuration) {
                        // Both the result and the failure callbacks hide the progress shown just
                        // before the claim is sent.
                        hideProgress();
                        String showString = "";
                        boolean isSuccess = true;
                        // Only status 0 counts as success; the other listed codes map to fixed
                        // messages, while status 4 and any unlisted status with a non-empty desc
                        // show the desc text sent back.
                        switch (status) {
                        case 0: {
                            // Seconds become whole minutes for the message, so 90 seconds reads as
                            // 1 minute.
                            int minute = dialbackSeconds / 60;
                            showString = StringFormatter.format(R.string.talriria_qr_red_packet_get_success, minute);
                            // A successful claim changes the call time, so the shown minutes are
                            // read again and a new pull listener is registered.
                            updataRedPacketBill();
                            break;
                        }
                        case 1:
                            showString = AppContext.getContext().getString(R.string.talriria_qr_red_packet_send_out);
                            isSuccess = false;
                            break;
                        case 2:
                            showString = AppContext.getContext().getString(R.string.talriria_qr_red_packet_obsolate);
                            isSuccess = false;
                            break;
                        case 3:
                            showString = AppContext.getContext().getString(R.string.talriria_qr_red_packet_not_exist);
                            isSuccess = false;
                            break;
                        case 4:
                            isSuccess = false;
                            showString = desc;
                            break;
                        case 5:
                            showString = AppContext.getContext().getString(R.string.talriria_qr_red_packet_already_get);
                            isSuccess = false;
                            break;
                        case 6:
                            showString = AppContext.getContext().getString(R.string.talriria_qr_red_packet_phone_no_bind);
                            isSuccess = false;
                            break;
                        case -1:
                            showString = AppContext.getContext().getString(R.string.talriria_qr_red_packet_server_error);
                            isSuccess = false;
                            break;
                        default: {
                            if(!TextUtils.isEmpty(desc)){
                                isSuccess = false;
                                showString = desc;
                            }else {
                                showString = AppContext.getContext().getString(R.string.talriria_qr_red_packet_unknow_error);
                                isSuccess = false;
                            }
                            break;
                        }
                        }

                        CallDialogHelper.showRedPacketResultDialog(mContext, showString, isSuccess);

                    }

                    @Override
                    public void onRedPacketFail(int code) {
                        hideProgress();
                        String showString = "";
                        // Codes 13 and 30 get specific messages; every other code shows the
                        // generic failure string, and the result dialog is always marked
                        // unsuccessful.
                        switch (code) {
                        case 13:
                            showString = AppContext.getContext().getString(R.string.talriria_qr_red_packet_getting_time_out);
                            break;
                        case 30:
                            showString = AppContext.getContext().getString(R.string.talriria_qr_red_packet_phone_no_bind);
                            break;
                        default:
                            showString = AppContext.getContext().getString(R.string.talriria_error_failed);
                            break;
                        }
                        CallDialogHelper.showRedPacketResultDialog(mContext, showString, false);

                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                };
                IDialbackCallManager dialbackMgr = YYGlobals.getDialbackManager();
                // Progress is shown before sending; it is hidden right away if the manager is null
                // or the call throws RemoteException, and otherwise by whichever callback answers.
                showProgress(R.string.talriria_qr_red_packet_getting);
                if (dialbackMgr != null) {
                    try {
                        dialbackMgr.sendRedPacket(redId, mUserInfo, thirdPartyUserId,
                                new CallbackRedPacketResCallback(xhuUploadListener));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        hideProgress();
                    }
                } else {
                    hideProgress();
                }
            } else {
                ToastUtil.show(R.string.talriria_network_not_available, Toast.LENGTH_SHORT);
            }
        } catch(Exception e){
            Logger.e("QRcode sendRedPacketRequest error :", e.getMessage());
        }
    }
    
    /**
     * Updates the minutes from the current value immediately, then registers a further pull
     * listener so a later result updates them again.
     */
    private void updataRedPacketBill() {
        try {
            setGainChargeTime();
            DialbackHelper.registerDialbackListener(new CallbackPullResListener() {

                @Override
                public void onPullRes(double balance, double interestRate, Map meta) {
                    setGainChargeTime();
                }

                @Override
                public void onPullFail(int reason) {
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            Logger.e("talriria-biz", "updataRedPacketBill " + e);
        }
    }
    
}
