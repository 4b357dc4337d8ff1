package sg.bigo.talriria.iheima.calllog;

import android.view.MotionEvent;
import android.view.View;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

/**
 * Touch listener that closes chatMenuPopup when an ACTION_OUTSIDE event arrives, meaning the touch
 * landed outside the watched window, and reports that event as consumed by returning true.
 */
public final class CallLogFragment$23 implements View.OnTouchListener {
    final CallLogFragment fragment;

    public CallLogFragment$23(CallLogFragment callLogFragment) {
        this.fragment = callLogFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        // Other touches return false and pass through untouched.
        if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
            return false;
        }
        this.fragment.chatMenuPopup.dismiss();
        return true;
    }
}
