package sg.bigo.xhalo.iheima.widget.listview;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Base of the list adapters whose rows can be swiped to delete (the call log, the chat list).
 * A row swiped far enough is reported as checked to the OnItemCheckedListener, which deletes it.
 */
public abstract class SwipeDeleteListAdapter extends BaseAdapter {

    /** Told when a row at position is swiped into (checked true) or out of the delete state. */
    public interface OnItemCheckedListener {
        void onItemChecked(AdapterView<?> adapterView, boolean checked, int position);
    }
}
