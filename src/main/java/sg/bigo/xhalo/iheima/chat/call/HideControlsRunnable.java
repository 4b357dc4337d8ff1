/*
 * Task that runs only while the video layout and its bottom bar are both visible. It then hides
 * the bottom bar, camera switch, video-open button, suggestion text, status text and control
 * buttons, and tells the control bar helper to hide too.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class HideControlsRunnable implements Runnable {
    final P2pCallActivity activity;

    HideControlsRunnable( P2pCallActivity activity ) {
        this.activity = activity;
    }

    public void run() {
        if ( activity.videoCallLayout.getVisibility() == View.VISIBLE ) {
            // If the bar is already hidden, nothing changes, so a repeated run has no further
            // effect.
            if ( activity.videoBottomBar.getVisibility() == View.VISIBLE ) {
                activity.videoBottomBar.setVisibility( View.GONE );
                activity.videoCameraSwitchBtn.setVisibility( View.GONE );
                activity.videoOpenBtn.setVisibility( View.GONE );
                activity.videoSuggestText.setVisibility( View.GONE );
                activity.videoMainStatesText.setVisibility( View.GONE );
                activity.controlBarHelper.updateVisibility( false );
                activity.videoControlBtns.setVisibility( View.GONE );
                LogUtil.debug( "P2pCallActivity", "mHideRunnable hide" );
            }
        }
    }
}
