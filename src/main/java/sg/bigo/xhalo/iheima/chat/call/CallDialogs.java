/*
 * Builds and shows the call screen's one-off popups: a full-screen suggestion toast with a number
 * image, an icon and two texts, a red-packet result dialog, and a promo dialog chosen by channel.
 * Each method inflates its own layout, fills its views and shows the result at once. No state is
 * kept between calls. The click listeners close the dialog they are built with:
 * DismissClickListener dismisses it and CancelClickListener cancels it.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.widget.imageview.NumberImageView;
import sg.bigo.talriria.promo.KuaiyaPromo;
import sg.bigo.xhalolib.sdk.config.AppConfig;

public class CallDialogs {
    /**
     * Same as the labelled version, with an empty login label.
     */
    public static void showSuggestToast(Toast toast, Context context, int iconResId, int number, String suggestText) {
        showSuggestToastWithLabel(toast, context, iconResId, number, suggestText, "");
    }

    public static void showSuggestToastWithLabel(Toast toast, Context context, int iconResId, int number, String suggestText, String loginText) {
        // Cancelling the toast passed in keeps an older suggestion from staying on screen behind
        // the new one; a null toast means there is nothing to cancel.
        if (toast != null) {
            toast.cancel();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.talriria_dialback_suggest_toast, null);
        NumberImageView numberImageView = (NumberImageView) view.findViewById(R.id.iv_number_view);
        ImageView topSuggest = (ImageView) view.findViewById(R.id.iv_top_suggest);
        TextView bottomSuggest = (TextView) view.findViewById(R.id.tv_bottom_suggest);
        ((TextView) view.findViewById(R.id.tv_continuous_login)).setText(loginText);
        // The number is drawn from its decimal string, so 7 becomes "7".
        numberImageView.setNumber(String.valueOf(number), true);
        topSuggest.setImageResource(iconResId);
        bottomSuggest.setText(suggestText);
        // The toast is built on the application context rather than the given one, so it is not
        // tied to the calling activity.
        Toast suggestToast = new Toast(context.getApplicationContext());
        // 119 is Gravity.FILL, so the custom view covers the screen.
        suggestToast.setGravity(119, 0, 0);
        suggestToast.setDuration(Toast.LENGTH_SHORT);
        suggestToast.setView(view);
        suggestToast.show();
    }

    public static void showRedPacketResult(Context context, String message, boolean success) {
        Dialog dialog = new Dialog(context, R.style.style_red_packet_result_dialog);
        dialog.setContentView(R.layout.talriria_layout_alert_dialog_red_packet);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 is MATCH_PARENT, so the dialog spans the full width; its height stays as the style
        // sets it.
        attributes.width = -1;
        window.setAttributes(attributes);
        RelativeLayout relativeLayout = (RelativeLayout) window.findViewById(R.id.rl_alert_title);
        TextView textView = (TextView) window.findViewById(R.id.tv_alert_detail);
        Button button = (Button) window.findViewById(R.id.btn_positive);
        // Only the header background differs between success and failure; the message and button
        // behave the same in both cases.
        if (success) {
            relativeLayout.setBackgroundResource(R.drawable.talriria_get_red_packet_success);
        } else {
            relativeLayout.setBackgroundResource(R.drawable.talriria_get_red_packet_fail);
        }
        textView.setText(message);
        // The positive button dismisses the dialog, and a tap outside closes it too.
        button.setOnClickListener(new DismissClickListener(dialog));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Looks up the app's channel and passes it to showKuaiyaDialogForType; a null activity returns
     * false.
     */
    public static boolean showKuaiyaDialog(BaseActivity baseActivity) {
        if (baseActivity != null) {
            return showKuaiyaDialogForType(baseActivity, AppConfig.getChannel(baseActivity));
        }
        return false;
    }

    public static boolean showKuaiyaDialogForType(BaseActivity baseActivity, String channel) {
        // Returns false without showing anything when there is no activity, no channel, or the
        // activity is finished or finishing, because a dialog cannot be attached to that window.
        if (baseActivity == null || TextUtils.isEmpty(channel) || baseActivity.isFinished() || baseActivity.isFinishing()) {
            return false;
        }
        Dialog dialog = new Dialog(baseActivity, R.style.AlertDialog);
        dialog.setContentView(R.layout.talriria_layout_kuaiya_dialog);
        Window window = dialog.getWindow();
        // Touches outside the dialog do not close it; the button is the way out.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // With both sizes at MATCH_PARENT, the dialog fills the window.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        attributes.width = -1;
        attributes.height = -1;
        window.setAttributes(attributes);
        CancelClickListener cancelClickListener = new CancelClickListener(dialog);
        TextView textView = (TextView) window.findViewById(R.id.tv_title);
        ImageView imageView = (ImageView) window.findViewById(R.id.iv_content);
        // Only the two KuaiyaPromo channels get the alternative title and image. Any other
        // non-empty channel still shows the dialog, with the layout's default title and image.
        if (KuaiyaPromo.channelCdkt.equals(channel) || KuaiyaPromo.channelKt.equals(channel)) {
            textView.setText(R.string.talriria_kuaiya_dialog_title_cdkt);
            imageView.setBackgroundResource(R.drawable.talriria_kuaiya_content_kt);
        }
        ((Button) window.findViewById(R.id.btn_positive)).setOnClickListener(cancelClickListener);
        dialog.show();
        // True means the dialog was shown.
        return true;
    }
}
