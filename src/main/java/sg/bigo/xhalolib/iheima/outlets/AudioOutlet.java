package sg.bigo.xhalolib.iheima.outlets;

import android.Manifest;
import android.content.pm.PackageManager;

import sg.bigo.common.AppContext;

/**
 * The UI side's view of the audio recorder. The call quality check reads a local score of 900
 * (no score) while recording is not available, i.e. while the app does not hold RECORD_AUDIO.
 */
public final class AudioOutlet {
    private AudioOutlet() {
    }

    public static boolean isRecordAvailable() {
        return AppContext.getContext().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
