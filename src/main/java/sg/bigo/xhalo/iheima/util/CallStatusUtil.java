package sg.bigo.xhalo.iheima.util;

import android.content.Context;

import sg.bigo.xhalo.R;

/**
 * Text for the result codes that the service hands back to the sign-in, sign-up and account
 * screens (the codes the screens themselves test: 13 time-out, 23 bad user or password, 409 taken,
 * 421 unknown device, 522 code already sent, 524 bad code).
 */
public final class CallStatusUtil {

    private CallStatusUtil() {
    }

    public static String getErrorMessage(Context context, int code) {
        switch (code) {
            case 12:
                return context.getString(R.string.talriria_error_no_permission);
            case 13:
                return context.getString(R.string.talriria_nonetwork);
            case 23:
                return context.getString(R.string.talriria_user_or_pwd_err);
            case 31:
                return context.getString(R.string.talriria_setting_name_has_been_used);
            case 409:
                return context.getString(R.string.talriria_error_already_registered);
            case 421:
                return context.getString(R.string.talriria_error_device_unverified);
            case 522:
                return context.getString(R.string.talriria_error_pin_already_sent);
            case 524:
                return context.getString(R.string.talriria_error_pin_invalid);
            default:
                return context.getString(R.string.talriria_error_with_code, code);
        }
    }

    /** The alert text when signing in fails with {@code code}. */
    public static String getErrorTip(Context context, int code) {
        return getErrorMessage(context, code);
    }

    /**
     * Icon of a call-log row. End reasons 6 and 104 are the missed calls (the ones the unread count
     * of the call log counts); an incoming one of them shows the missed icon, else the direction's
     * icon (isSend: this side called).
     */
    public static int getCallIconRes(int type, int endReason, boolean isSend, int duration) {
        if (!isSend && (endReason == 6 || endReason == 104)) {
            return R.drawable.talriria_call_log_missed;
        }
        return isSend ? R.drawable.talriria_call_log_outgoing : R.drawable.talriria_call_log_incoming;
    }

    /**
     * Text of a call-log row: the duration for a call that was talked; otherwise the end reason,
     * coded as MessageRecord.resolveMessageType codes them (6 and 104 missed, 1 cancelled by the
     * caller, 3 not answered, 4 and 10 peer busy or refused, 8, 9, 12 and 13 failed).
     */
    public static String getCallEndMessage(Context context, int endReason, int duration, int type, boolean isSend) {
        if (duration > 0) {
            return context.getString(R.string.talriria_call_log_duration,
                    String.format(java.util.Locale.US, "%02d:%02d", duration / 60, duration % 60));
        }
        switch (endReason) {
            case 6:
            case 104:
                return context.getString(isSend ? R.string.talriria_call_end_tips_no_answer
                        : R.string.talriria_new_unreceive_call);
            case 1:
                return context.getString(R.string.talriria_call_log_cancelled);
            case 3:
                return context.getString(R.string.talriria_call_end_tips_no_answer);
            case 4:
            case 10:
                return context.getString(R.string.talriria_call_end_tips_remote_busy);
            case 8:
            case 9:
            case 12:
            case 13:
                return context.getString(R.string.talriria_call_end_tips_network_error);
            default:
                return context.getString(R.string.talriria_call_end_tips_end_normal);
        }
    }
}
