/*
 * Action-sheet callback for choosing a new photo. Item 0 opens the gallery picker, item 1 takes a
 * camera photo into the activity's tempPhotoFile, and other items and cancel do nothing. The
 * dialog is not dismissed here.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.util.ExternalStorageUtil;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageEditActivity;

/**
* 头像选择回调
*/
class PhotoPickerListener implements CommonDialog.ActionSheetCallback {

    final VideoCommunityPersonalPageEditActivity activity;

    PhotoPickerListener(VideoCommunityPersonalPageEditActivity a) {
        activity = a;
    }
    @Override
    public void onItemClick(int which) {
        if (which == 0) {
            activity.pickFromGallery();
        } else if (which == 1) {
            // The camera path needs mounted external storage; without it, only a toast built on
            // activity.context is shown and takePhoto is not called.
            if (!ExternalStorageUtil
                    .isExternalStorageMounted()) {
                Toast.makeText(
                        activity.context,
                        activity.getString(R.string.talriria_no_sdcard_to_take_photo),
                        Toast.LENGTH_SHORT).show();

            } else {
                LogUtil.info(VideoCommunityPersonalPageEditActivity.TAG, "takephoto mTempPhotoFile"
                        + activity.tempPhotoFile);
                activity.takePhoto(activity.tempPhotoFile);
            }
        }
    }
    @Override
    public void onCancel() {
        
    }


  
}
