/*
 * Handles the outcome of one multipart log-upload POST and passes it to a ResultCallback. On a 2xx
 * response the uploaded file is deleted and onSuccess gets the HTTP code and message. On a network
 * failure or any other status, the file is renamed to tmpDir/fileName, where a retry reads it, and
 * onFailure gets the status code, or -1 for a network error.
 */
package sg.bigo.xhalo.iheima.xlog;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import sg.bigo.chunk.Logger;

final class LogUploadPostCallback implements Callback {
    final LogUploader.ResultCallback callback;
    final File xlogFile;
    final String tmpDir;
    final String fileName;

    LogUploadPostCallback(File xlogFile, String tmpDir, String fileName, LogUploader.ResultCallback callback) {
        this.xlogFile = xlogFile;
        this.tmpDir = tmpDir;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.e("log_uploader", "post failed:" + e.getMessage());
        // The renameTo result is not checked, and the failure is reported either way.
        xlogFile.renameTo(new File(tmpDir + File.separator + fileName));
        if (null != callback) {
            callback.onFailure(-1, e.getMessage(), e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            xlogFile.delete();
            Logger.v("TAG", "");
            if (null != callback) {
                callback.onSuccess(response.code(), response.message());
            }
        } else {
            Logger.e("log_uploader", "post failed:" + response.message());
            xlogFile.renameTo(new File(tmpDir + File.separator + fileName));
            if (null != callback) {
                callback.onFailure(response.code(), response.message(), null);
            }
        }
        // Closing the body returns the connection to OkHttp; leaving it open would hold the
        // connection after every response.
        if (null != response.body()) {
            try {
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
