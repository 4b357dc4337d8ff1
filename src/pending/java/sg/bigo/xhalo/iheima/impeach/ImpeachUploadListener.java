/*
 * Completes a report from ImpeachActivity once its evidence images are uploaded. Each returned URL
 * is added to the activity's userInfos with tag 4. Then submitImpeach is called with the type,
 * reason flags and remark the activity stored before starting the upload. On upload failure, the
 * failure is logged and a toast is shown, and no report is sent. Progress is ignored.
 */
package sg.bigo.xhalo.iheima.impeach;

import android.widget.Toast;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.upload.AidlStubs;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserInfoItem;

class ImpeachUploadListener implements AidlStubs.TokenCallback {

    final ImpeachActivity activity;

    ImpeachUploadListener(ImpeachActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(AidlStubs action, long progress, long total) {
    }

    @Override
    public void onSuccess(AidlStubs action, List<AidlStubs.StubBase> results) {
        LogUtil.i(ImpeachActivity.TAG, "upload image success");
        // One item is added per uploaded result; for example, two images give two tag-4 entries
        // ahead of submission.
        for (AidlStubs.StubBase result : results) {
            activity.userInfos.add(new UserInfoItem(4, result.url));
        }
        activity.submitImpeach(activity.type, activity.reasonFlags, activity.remark, activity.userInfos);
    }
    
    @Override
    public void onFailure(AidlStubs action, int errCode, String message) {
        LogUtil.i(ImpeachActivity.TAG , "upload image failed: " + message);
        Toast.makeText(activity, R.string.talriria_impeach_failed, Toast.LENGTH_SHORT).show();
    }

}
