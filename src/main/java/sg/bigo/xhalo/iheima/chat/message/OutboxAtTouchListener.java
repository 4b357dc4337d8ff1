package sg.bigo.xhalo.iheima.chat.message;

import android.view.MotionEvent;
import android.view.View;

/** Touches on the quoted part of a sent reply go to the adapter's gesture detector, unconsumed. */
class OutboxAtTouchListener implements View.OnTouchListener {
    final ChatMessageAdapter adapter;

    OutboxAtTouchListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.gestureDetector.onTouchEvent(event);
        return false;
    }
}
