/*
 * Builds and shows a modal confirmation dialog with two buttons from a layout resource, filling
 * the message and both labels from the arguments. One shared click handler serves both buttons. It
 * calls the caller's listener that matches the clicked view's id, then dismisses the dialog. The
 * dialog cannot be cancelled by the back key or by an outside touch, and it is not returned to the
 * caller, so the two buttons are the only way to close it.
 */
package sg.bigo.xhalo.iheima.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import sg.bigo.xhalo.R;

public final class DialogHelper {

    public static void showConfirmDialog(Context context, String str,
            String cancelStr, String sureStr,
            final View.OnClickListener cancelListener, final View.OnClickListener sureListener) {
        final Dialog dialog = new Dialog(context);
        // A transparent window background lets the inflated layout's own background set the
        // dialog's visible shape.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Android requires window features to be requested before setContentView; calling this
        // after the content is set would throw.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert_style);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A width of -1 is MATCH_PARENT, so the dialog spans the full window width instead of
        // wrapping its content.
        layoutParams.width = -1;
        window.setAttributes(layoutParams);
        TextView textView = (TextView) dialog.findViewById(R.id.tv_content);
        textView.setGravity(Gravity.CENTER);
        textView.setText(str);
        Button canelBtn = (Button) dialog.findViewById(R.id.btn_cancel);
        canelBtn.setText(cancelStr);
        Button sureBtn = (Button) dialog.findViewById(R.id.btn_sure);
        sureBtn.setText(sureStr);
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_sure:
                        if (null != sureListener) {
                            sureListener.onClick(v);
                        }
                        break;
                    case R.id.btn_cancel:
                        if (null != cancelListener) {
                            cancelListener.onClick(v);
                        }
                        break;
                }
                // Dismissal happens after the caller's listener has run, and it happens even when
                // that listener is null.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        canelBtn.setOnClickListener(onClickListener);
        sureBtn.setOnClickListener(onClickListener);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
