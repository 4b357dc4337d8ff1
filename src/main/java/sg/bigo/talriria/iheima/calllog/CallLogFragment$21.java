package sg.bigo.talriria.iheima.calllog;

import android.view.View;
import android.widget.AdapterView;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

/**
 * Item click listener that closes the fragment's chatMenuPopup when any item is tapped while the
 * popup is showing; the isShowing check makes a tap with the popup closed a no-op.
 */
public final class CallLogFragment$21 implements AdapterView.OnItemClickListener {
    final CallLogFragment fragment;

    public CallLogFragment$21(CallLogFragment callLogFragment) {
        this.fragment = callLogFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.fragment.chatMenuPopup.isShowing()) {
            this.fragment.chatMenuPopup.dismiss();
        }
    }
}
