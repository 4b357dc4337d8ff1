/*
 * Submits whatever is in the activity's code input when Enter is pressed on the keyboard.
 */
package sg.bigo.talriria.iheima.settings.dialbackfee;

import android.view.KeyEvent;
import android.view.View;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ActivationCodeActivity;

class ActivationCodeKeyListener implements View.OnKeyListener {
    final ActivationCodeActivity activity;

    ActivationCodeKeyListener(ActivationCodeActivity codeActivity) {
        activity = codeActivity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean consumed = false;
        // 手动实现软键盘回车事件
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            activity.submitCode(activity.codeInput.getText().toString());
            consumed = true;
        }
        return consumed;
    }
}
