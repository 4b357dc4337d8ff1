/*
 * Applies the play dialog's volume seek bar to playback: user changes set the playback volume to
 * the bar's progress, and every change is logged.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.widget.SeekBar;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicPlayDialog;

class PlayVolumeListener implements SeekBar.OnSeekBarChangeListener {
    final LiveMusicPlayDialog playDialog;

    PlayVolumeListener(LiveMusicPlayDialog dialog) {
        this.playDialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LogUtil.debug(LiveMusicPlayDialog.TAG, "onProgressChanged() : i = " + progress + ", fixed music volumn = " + progress + ", fromUser = " + fromUser);
        // Changes made in code, or made while no service is bound, are only logged and do not
        // change the volume.
        if (fromUser && this.playDialog.playbackService != null) {
            this.playDialog.setPlaybackVolume(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
