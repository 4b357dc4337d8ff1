/*
 * Base for the live-room dialogs: a translucent dialog pinned to the bottom of the screen that
 * wraps its content height and cancels on a touch outside it. Subclasses call setHeight to replace
 * that height.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import sg.bigo.xhalo.R;

public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {
        super(context, R.style.dialog_translucent);
        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Height is in pixels and replaces WRAP_CONTENT; gravity is set again so the dialog stays at
     * the bottom.
     */
    public void setHeight(int height) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = height;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
    }

}
