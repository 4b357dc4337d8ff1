package sg.bigo.xhalo.iheima.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list of the chat history screens (lv_history); the screens use it as a plain ListView. */
public class LazyListView extends ListView {

    public LazyListView(Context context) {
        super(context);
    }

    public LazyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LazyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
