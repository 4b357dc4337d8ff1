/* Stands in for the maker's library class sg.bigo.common.ToastUtil: shows a toast on the main thread. */
package sg.bigo.common;

import android.widget.Toast;

public class ToastUtil {
    public static void show(final CharSequence text, final int duration) {
        MainThread.runOnUiThread(() -> Toast.makeText(AppContext.getContext(), text, duration).show());
    }

    public static void show(int resId, int duration) { show(AppContext.getContext().getText(resId), duration); }

    public static void show(CharSequence text) { show(text, Toast.LENGTH_SHORT); }

    public static void showToast(CharSequence text, int duration) { show(text, duration); }

    public static void showToast(int resId, int duration) { show(resId, duration); }

    public static void showText(CharSequence text, int duration) { show(text, duration); }

    public static void showToastText(CharSequence text, int duration) { show(text, duration); }

    public static void showToastMessage(CharSequence text, int duration) { show(text, duration); }

    public static void showRes(int resId, int duration) { show(resId, duration); }

    public static void showToastRes(int resId, int duration) { show(resId, duration); }
}
