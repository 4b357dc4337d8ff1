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
}
