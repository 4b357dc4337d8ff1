/*
 * Consumes every touch it receives, so the view it is attached to never passes touch events on.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.view.MotionEvent;
import android.view.View;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicPlayDialog;

public class DialogBlockTouchListener implements View.OnTouchListener {
    final LiveMusicPlayDialog playDialog;

    public DialogBlockTouchListener(LiveMusicPlayDialog dialog) {
        this.playDialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true marks each event as handled, whatever its action.
        return true;
    }
}
