package sg.bigo.xhalo.iheima.util;

import android.text.TextUtils;
import android.util.Patterns;

/** Checks the address typed on the e-mail screens before anything is sent. */
public final class EmailValidator {

    private EmailValidator() {
    }

    public static boolean isEmailAddress(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
