/*
 * On click, hides the choose-member activity's common alert and sets its result to
 * RESULT_CANCELED; it does not finish the activity itself.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.app.Activity;
import android.view.View;

class ChooseMemberCancelListener implements View.OnClickListener {

    final ChatRoomChooseMemberOnMicActivity activity;

    ChooseMemberCancelListener(ChatRoomChooseMemberOnMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideCommonAlert();
        activity.setResult(Activity.RESULT_CANCELED);
    }
}
