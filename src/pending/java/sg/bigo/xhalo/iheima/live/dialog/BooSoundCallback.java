/*
 * Receives the boo effect file from SoundEffectLoader and, when the file is present on disk, hands
 * its path to the GroupController; whether the file exists is logged either way.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import java.io.File;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.live.sound.SoundEffectLoader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.group.GroupController;

class BooSoundCallback implements SoundEffectLoader.Callback {
    final SoundEffectPopupDialog dialog;

    BooSoundCallback(SoundEffectPopupDialog dialog) {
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
     * A failed load is ignored: nothing is logged and no path is set.
     */
    @Override
    public void onFileFailed() {
    }
}
