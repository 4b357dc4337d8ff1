/*
 * Static helpers that show a sign-in failure either as an alert with one OK button or as a short
 * toast, keeping no state.
 */
package sg.bigo.xhalo.iheima.login.thirdparty.yyoauth.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/** Tells the user why the sign-in page could not open. */
public final class ErrorToast {
    private ErrorToast() {
    }

    public static void showAlert(Context context, String title, String message) {
        // The OK button has no listener, so pressing it only closes the alert.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
