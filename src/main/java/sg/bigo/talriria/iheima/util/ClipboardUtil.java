package sg.bigo.talriria.iheima.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import sg.bigo.common.AppContext;

/**
 * Small screen helpers: the clipboard (copy, read, a phone number from it), dp to pixels on the
 * app's display, and handing a downloaded apk to the system installer.
 */
public final class ClipboardUtil {

    private ClipboardUtil() {
    }

    /** Puts {@code text} on the clipboard; false when there is no clipboard service. */
    public static boolean copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    public static void copyText(Context context, String text) {
        copyToClipboard(context, text);
    }

    /** The clipboard's first item as text, or null when it is empty. */
    public static String getClipText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return null;
        }
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }

    /** {@code text} without the spaces, dashes and brackets a written number carries ("" for none). */
    public static String extractPhoneNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.trim().replaceAll("[\\s\\-()]", "");
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        return (int) (dp * getDensity(AppContext.getContext()) + 0.5f);
    }

    public static int dip2px(int dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(int dp) {
        return dpToPx(dp);
    }

    /** Opens the system installer on the apk at {@code path}. */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
