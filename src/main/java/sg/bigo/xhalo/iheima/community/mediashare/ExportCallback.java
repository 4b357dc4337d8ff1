package sg.bigo.xhalo.iheima.community.mediashare;

import android.widget.Toast;

import java.io.File;

import sg.bigo.talriria.iheima.community.mediashare.publish.LocalVideoManager;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.editor.VideoEditManager;

/**
 * The edited clip exported: its cover (the first frame, else the editor's cover frame) is saved
 * beside it and both go to the publish screen; a failed export is said and the screen stays.
 */
final class ExportCallback implements VideoEditManager.Callback {
    final VideoEditActivity activity;
    final String outputFile;
    final File outputDir;
    final long timestamp;

    ExportCallback(VideoEditActivity activity, String outputFile, File outputDir, long timestamp) {
        this.activity = activity;
        this.outputFile = outputFile;
        this.outputDir = outputDir;
        this.timestamp = timestamp;
    }

    @Override
    public void onResult(int result) {
        activity.hideProgress();
        if (result != 0) {
            Toast.makeText(activity, R.string.talriria_community_mediashare_export_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        String coverPath = new File(outputDir, timestamp + ".jpg").getAbsolutePath();
        String cover = LocalVideoManager.extractThumbnail(outputFile, coverPath);
        if (cover == null) {
            cover = LocalVideoManager.saveBitmap(activity.editManager.getCover(), coverPath);
        }
        if (cover == null) {
            Toast.makeText(activity, R.string.talriria_community_mediashare_export_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startPublish(outputFile, cover);
    }
}
