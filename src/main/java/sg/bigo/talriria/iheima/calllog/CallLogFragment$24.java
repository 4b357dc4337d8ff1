package sg.bigo.talriria.iheima.calllog;

import android.widget.PopupWindow;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

/**
 * When the popup this listener is attached to is dismissed, resets the fragment's multiCallButton
 * image to talriria_btn_can_expand, so the image is restored however the popup closed.
 */
public final class CallLogFragment$24 implements PopupWindow.OnDismissListener {
    final CallLogFragment fragment;

    public CallLogFragment$24(CallLogFragment callLogFragment) {
        this.fragment = callLogFragment;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        this.fragment.multiCallButton.setImageResource(R.drawable.talriria_btn_can_expand);
    }
}
