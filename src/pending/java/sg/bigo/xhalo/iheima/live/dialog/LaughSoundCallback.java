/*
 * Receives the laugh effect file from SoundEffectLoader and sets its path on the GroupController,
 * but only when the file exists on disk; the check result is logged either way.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import java.io.File;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.live.sound.SoundEffectLoader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.group.GroupController;

class LaughSoundCallback implements SoundEffectLoader.Callback {
    final SoundEffectPopupDialog dialog;

    LaughSoundCallback(SoundEffectPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFileReady(String filePath) {
        File file = new File(filePath);
        LogUtil.log(SoundEffectPopupDialog.TAG, "file check done " + filePath + ", exist:" + file.exists());
        if (file.exists()) {
            GroupController.getInstance(MyApplication.getAppContext()).setFilePath(filePath);
        }
    }

    /**
     * Failure is silent: no log entry and no path change.
     */
    @Override
    public void onFileFailed() {
    }
}
