package sg.bigo.xhalo.iheima.chat.message;

import android.view.MotionEvent;
import android.view.View;

/** Touches on the quoted part of a received reply go to the adapter's gesture detector, unconsumed. */
class InboxAtTouchListener implements View.OnTouchListener {
    final ChatMessageAdapter adapter;

    InboxAtTouchListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.gestureDetector.onTouchEvent(event);
        return false;
    }
}
