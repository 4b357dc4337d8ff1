/*
 * Turns red-packet grab replies from the dialback listener into a result dialog on
 * QRCodeRedPacketActivity. Both callbacks hide the activity's progress first, map their numeric
 * code to a message string, then call CallDialogs.showRedPacketResult with the activity's own
 * context and a success flag. onRedPacketResult can report success, while onRedPacketStatus always
 * reports failure.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chat.call.CallDialogs;
import sg.bigo.xhalolib.sdk.dialback.ICallbackRedPacketResListener;

class RedPacketGrabCallback implements ICallbackRedPacketResListener {

    /**
     * Used only to look up message strings; the dialog itself is shown on activity.context
     * instead.
     */
    final Context context;
    /**
     * Receives hideProgress and updateRedPacketBill calls and supplies the context the dialog is
     * shown on.
     */
    final QRCodeRedPacketActivity activity;

    RedPacketGrabCallback(QRCodeRedPacketActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Progress is hidden before any result is handled. Only code 0 counts as success and refreshes
     * the bill.
     */
    @Override
    public void onRedPacketResult(int phoneTime, int resultCode, String errDesc, int freepull) throws RemoteException {
        // Starts as the server text, so any branch that does not overwrite it shows errDesc as it
        // arrived.
        String msg = errDesc;
        activity.hideProgress();

        boolean isSuccess = false;
        switch (resultCode) {
            case 0: {
                // Integer division, so for example 150 shows as 2.
                String tipMsg = context.getString(R.string.talriria_qr_red_packet_get_success, phoneTime / 60);
                msg = tipMsg;
                isSuccess = true;

                // Runs after the progress was hidden and before the dialog appears, so the bill
                // refresh starts while the success dialog is shown.
                activity.updateRedPacketBill();
                break;
            }
            case 1: {
                String tipMsg = context.getString(R.string.talriria_qr_red_packet_send_out);
                msg = tipMsg;
                break;
            }
            case 2: {
                String tipMsg = context.getString(R.string.talriria_qr_red_packet_obsolate);
                msg = tipMsg;
                break;
            }
            case 3: {
                String tipMsg = context.getString(R.string.talriria_qr_red_packet_not_exist);
                msg = tipMsg;
                break;
            }
            // Code 4 keeps the server's errDesc as the message.
            case 4: {
                break;
            }
            case 5: {
                String tipMsg = context.getString(R.string.talriria_qr_red_packet_already_get);
                msg = tipMsg;
                break;
            }
            case 6: {
                String tipMsg = context.getString(R.string.talriria_qr_red_packet_phone_no_bind);
                msg = tipMsg;
                break;
            }
            case -1: {
                String tipMsg = context.getString(R.string.talriria_qr_red_packet_server_error);
                msg = tipMsg;
                break;
            }
            // For example, code 7 with errDesc "quota" shows "quota", while code 7 with a null or
            // empty errDesc shows the unknown-error string.
            default: {
                // Unknown codes show the server text, or a generic message when that text is
                // empty.
                if (TextUtils.isEmpty(errDesc)) {
                    String tipMsg = context.getString(R.string.talriria_qr_red_packet_unknow_error);
                    msg = tipMsg;
                }
                break;
            }
        }

        // isSuccess was set only in case 0, so every other code, including 4 and unknown ones, is
        // shown as a failure.
        CallDialogs.showRedPacketResult(activity.context, msg, isSuccess);
    }

    @Override
    public void onRedPacketStatus(int status) throws RemoteException {
        // Every status is shown as a failure. Only 13 and 30 have their own messages.
        activity.hideProgress();

        String tipMsg;
        switch (status) {
            case 13: {
                tipMsg = context.getString(R.string.talriria_qr_red_packet_getting_time_out);
                break;
            }
            // Status 30 reuses the same phone-not-bound string as result code 6.
            case 30:
                tipMsg = context.getString(R.string.talriria_qr_red_packet_phone_no_bind);
                break;
            // Any other status, including 0, falls back to the generic failed message.
            default:
                tipMsg = context.getString(R.string.talriria_error_failed);
                break;
        }

        CallDialogs.showRedPacketResult(activity.context, tipMsg, false);
    }
}
