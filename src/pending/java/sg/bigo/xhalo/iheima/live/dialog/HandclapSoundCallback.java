/*
 * Receives the handclap effect file from SoundEffectLoader and, if that file exists on disk, sets
 * its path on the GroupController; the path and the existence result are logged first.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import java.io.File;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.live.sound.SoundEffectLoader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.group.GroupController;

class HandclapSoundCallback implements SoundEffectLoader.Callback {
    final SoundEffectPopupDialog dialog;

    HandclapSoundCallback(SoundEffectPopupDialog dialog) {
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
     * A failed load does nothing here, so no path is set and nothing is logged.
     */
    @Override
    public void onFileFailed() {
    }
}
