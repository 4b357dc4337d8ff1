package sg.bigo.talriria.iheima.contact;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tracks whether a touch is in progress on the group member chooser through the activity's shared
 * isTouching flag.
 */
class GroupMemberTouchListener implements View.OnTouchListener {
    final GroupMemberChooseActivity activity;

    GroupMemberTouchListener(GroupMemberChooseActivity activity) {
        this.activity = activity;
    }

    // A second pointer-down is consumed while a touch is already in progress.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 0 and 5 are ACTION_DOWN and ACTION_POINTER_DOWN. The flag's value before this event is
        // returned, so the first down returns false and the view handles it.
        switch (event.getActionMasked()) {
            case 0:
            case 5:
                boolean onTouch = this.activity.isTouching;
                if (!this.activity.isTouching) {
                    this.activity.isTouching = true;
                    return onTouch;
                }
                return onTouch;
            // 1, 3 and 6 are ACTION_UP, ACTION_CANCEL and ACTION_POINTER_UP. Any of them clears
            // the flag, even a pointer-up while other fingers remain down.
            case 1:
            case 3:
            case 6:
                if (this.activity.isTouching) {
                    this.activity.isTouching = false;
                }
                return false;
            default:
                return false;
        }
    }
}
