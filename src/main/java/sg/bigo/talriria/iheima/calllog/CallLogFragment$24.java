package sg.bigo.talriria.iheima.calllog;

import android.widget.PopupWindow;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

public final class CallLogFragment$24 implements PopupWindow.OnDismissListener {
    final CallLogFragment this$0;

    public CallLogFragment$24(CallLogFragment callLogFragment) {
        this.this$0 = callLogFragment;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        // Restores the expand icon however the popup was closed, whether by touch outside or item
        // click.
        this.this$0.multiCallButton.setImageResource(R.drawable.talriria_btn_can_expand);
    }
}
