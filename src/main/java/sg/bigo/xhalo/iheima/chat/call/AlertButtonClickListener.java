/*
 * Handles the two buttons of the activity's common alert: the positive one opens video and then
 * hides the alert, while the negative one hides it and may change the suggestion text.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import sg.bigo.xhalo.R;

class AlertButtonClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    AlertButtonClickListener( P2pCallActivity activity ) {
        this.activity = activity;
    }

    public void onClick( View v ) {
        if ( v.getId() == R.id.btn_positive ) {
            activity.handlePressVoiceOpenVideo();
            activity.hideCommonAlert();
        } else if ( v.getId() == R.id.btn_negative ) {
            activity.hideCommonAlert();
            // The suggestion switches to the close-camera text only when local video is off and
            // remote video is on.
            if ( !activity.callManager.isLocalVideoOpen() && activity.callManager.isRemoteVideoOpen() ) {
                activity.videoSuggestText.setText( activity.getString( R.string.talriria_chat_p2p_video_call_suggest_local_closecamera ) );
            }
        }
    }
}
