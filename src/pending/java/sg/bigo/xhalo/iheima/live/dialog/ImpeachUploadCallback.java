/*
 * Continues an impeach report after its images are uploaded. Each uploaded URL is added to the
 * dialog's impeach item list as a user info item, and then the whole list is sent with the
 * dialog's reason mask. A failed upload shows a failure toast and sends nothing.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.widget.Toast;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.community.upload.ImageUploader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserInfoItem;

class ImpeachUploadCallback implements ImageUploader.UploadCallback {
    final LiveUserImpeachDialog impeachDialog;

    ImpeachUploadCallback(LiveUserImpeachDialog dialog) {
        this.impeachDialog = dialog;
    }

    @Override
    public void onUploadProgress(ImageUploader uploader, long position, long total) {
    }

    @Override
    public void onUploadComplete(ImageUploader uploader, List<ImageUploader.UploadResult> result) {
        LogUtil.debug(LiveUserImpeachDialog.TAG, "upload image success");
        // Items are appended to the dialog's shared list, so any entries already in it are sent as
        // well; an empty result list sends the report with no new image items.
        for (ImageUploader.UploadResult u : result) {
            this.impeachDialog.impeachItems.add(new UserInfoItem(4, u.url));
        }
        this.impeachDialog.sendImpeach(203, this.impeachDialog.reasonMask, "", this.impeachDialog.impeachItems);
    }

    @Override
    public void onUploadFailed(ImageUploader uploader, int state, String errorInfo) {
        LogUtil.debug(LiveUserImpeachDialog.TAG, "upload image failed: " + errorInfo);
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(MyApplication.getAppContext(), R.string.talriria_impeach_failed, 0).show();
    }
}
