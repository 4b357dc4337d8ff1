package sg.bigo.xhalo.iheima.chat.message;

import android.view.MotionEvent;
import android.view.View;

import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

/**
 * Touches on the text of a received message go to the adapter's gesture detector; the touch is not consumed, so
 * links and the long press still work.
 */
class InboxTouchListener implements View.OnTouchListener {
    final ChatMessageAdapter adapter;
    final int msgType;
    final YYMessage message;

    InboxTouchListener(ChatMessageAdapter adapter, int msgType, YYMessage message) {
        this.adapter = adapter;
        this.msgType = msgType;
        this.message = message;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.gestureDetector.onTouchEvent(event);
        return false;
    }
}
