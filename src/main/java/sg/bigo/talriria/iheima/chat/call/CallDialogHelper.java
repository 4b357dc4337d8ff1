/*
 * Builds two short-lived pieces of call UI: a red-packet result dialog and a custom-layout toast.
 * The dialog picks its header background from a success flag and closes either from its button or
 * from a touch outside it. The toast method keeps static state, a weak reference to the toast it
 * showed last. This lets each call cancel that earlier toast along with the caller's, so a new
 * toast replaces the old ones instead of queuing behind them.
 */
package sg.bigo.talriria.iheima.chat.call;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.imageview.NumberImageView;

public final class CallDialogHelper {
    /**
     * Holds the toast only weakly, so this static field does not keep a toast and its views alive
     * once nothing else refers to them; null until the first toast is shown.
     */
    private static WeakReference<Toast> sLastDialbackToast;
    public static void showRedPacketResultDialog(Context context, String text, boolean ok) {
        final Dialog dialog = new Dialog(context, R.style.style_red_packet_result_dialog);
        dialog.setContentView(R.layout.talriria_layout_alert_dialog_red_packet);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // -1 is MATCH_PARENT, so the dialog spans the full width of its window instead of wrapping
        // its content.
        layoutParams.width = -1;
        window.setAttributes(layoutParams);
        RelativeLayout alertTitle = (RelativeLayout) window.findViewById(R.id.rl_alert_title);
        TextView detail = (TextView) window.findViewById(R.id.tv_alert_detail);
        Button btnPositive = (Button) window.findViewById(R.id.btn_positive);
        // The flag decides only the header background; the caller's text is shown unchanged in
        // both cases.
        if (ok) {
            alertTitle.setBackgroundResource(R.drawable.talriria_get_red_packet_success);
        } else {
            alertTitle.setBackgroundResource(R.drawable.talriria_get_red_packet_fail);
        }
        detail.setText(text);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Touching outside also dismisses the dialog, so the button is not the only way out.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Cancels the toast passed in, and the one this method showed last, before showing a new one.
     * The new toast is not returned, so the caller's reference still points at the old toast.
     */
    public static void showDialbackSuggestToast(Toast toast, Context context, int resId, int continuousLoginCount, String tipStr) {
        if (toast != null) {
            toast.cancel();
        }
        // get() returns null once the toast has been collected, which is handled the same as no
        // earlier toast.
        Toast last = sLastDialbackToast != null ? sLastDialbackToast.get() : null;
        if (last != null) {
            last.cancel();
        }
        View layout = LayoutInflater.from(context).inflate(R.layout.talriria_dialback_suggest_toast, null);
        NumberImageView ivNumberView = (NumberImageView) layout.findViewById(R.id.iv_number_view);
        ImageView ivTopSuggest = (ImageView) layout.findViewById(R.id.iv_top_suggest);
        TextView tvBottomSuggest = (TextView) layout.findViewById(R.id.tv_bottom_suggest);
        ((TextView) layout.findViewById(R.id.tv_continuous_login)).setText("");
        // The count is drawn by the number view, after the plain login label above it has been
        // blanked.
        ivNumberView.setNumber(String.valueOf(continuousLoginCount), true);
        ivTopSuggest.setImageResource(resId);
        tvBottomSuggest.setText(tipStr);
        Toast t = new Toast(context.getApplicationContext());
        // 119 is Gravity.FILL, so the toast fills the screen in both directions.
        t.setGravity(119, 0, 0);
        t.setDuration(Toast.LENGTH_SHORT);
        t.setView(layout);
        // Recorded before show() so that the next call can cancel this toast even while it is
        // still on screen.
        sLastDialbackToast = new WeakReference<Toast>(t);
        t.show();
    }
}
