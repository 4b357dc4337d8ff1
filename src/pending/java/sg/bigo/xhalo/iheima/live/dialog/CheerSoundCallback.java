/*
 * Receives the cheer effect file from SoundEffectLoader and passes its path to the GroupController
 * only if the file exists on disk; the existence check is logged in both cases.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import java.io.File;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.live.sound.SoundEffectLoader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.group.GroupController;

class CheerSoundCallback implements SoundEffectLoader.Callback {
    final SoundEffectPopupDialog dialog;

    CheerSoundCallback(SoundEffectPopupDialog dialog) {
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
     * Failure is ignored, leaving whatever path was set before.
     */
    @Override
    public void onFileFailed() {
    }
}
