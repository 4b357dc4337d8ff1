package sg.bigo.talriria.iheima.calllog;

import android.view.View;

import sg.bigo.svcapi.util.ServiceUtils;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

/**
 * Click listener that passes the application context of the fragment's activity to
 * ServiceUtils.handleClick; getActivity() must be non-null when the click arrives, since it is
 * dereferenced directly.
 */
final class CallLogFragment$20 implements View.OnClickListener {
    final CallLogFragment this$0;

    CallLogFragment$20(CallLogFragment callLogFragment) {
        this.this$0 = callLogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ServiceUtils.handleClick(this.this$0.getActivity().getApplicationContext());
    }
}
