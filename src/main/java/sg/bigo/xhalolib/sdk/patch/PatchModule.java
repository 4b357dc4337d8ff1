package sg.bigo.xhalolib.sdk.patch;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import io.sigpipe.jbsdiff.InvalidHeaderException;
import io.sigpipe.jbsdiff.Patch;
import org.apache.commons.compress.compressors.CompressorException;

import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * The service end of PatchManager: an update's patch (a bsdiff of the installed package to the new one) is applied
 * in the update folder, merging the installed package with it into the package to install.
 */
public final class PatchModule extends PatchManager.Stub {
    private static final String TAG = "PatchModule";
    private final Context context;

    public PatchModule(Context context) {
        this.context = context;
    }

    /** A patch can be applied where the update folder can be written and the installed package read. */
    @Override
    public boolean checkAccount(String updateDir) {
        File dir = new File(updateDir);
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite() && new File(context.getPackageCodePath()).canRead();
    }

    @Override
    public boolean verifyAccount(String updateDir, String apkPath, String patchPath) {
        File apk = new File(apkPath);
        try (OutputStream out = new FileOutputStream(apk)) {
            byte[] installed = Files.readAllBytes(new File(context.getPackageCodePath()).toPath());
            Patch.patch(installed, Files.readAllBytes(new File(patchPath).toPath()), out);
            return true;
        } catch (IOException | CompressorException | InvalidHeaderException | RuntimeException e) {
            Logger.error(TAG, "patch " + patchPath + " not applied", e);
            apk.delete();
            return false;
        }
    }
}
