/*
 * Routes a choice from the photo action sheet to the personal page fragment, which owns the
 * gallery and camera steps and the temporary file the camera writes to. The sheet passed in is the
 * dialog this listener serves, so it can close itself from either callback.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.util.ExternalStorageUtil;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageFragment;

class PhotoPickDialogListener implements CommonDialog.ActionSheetCallback {

    final CommonDialog dialog;
    final VideoCommunityPersonalPageFragment fragment;

    PhotoPickDialogListener(VideoCommunityPersonalPageFragment fragment, CommonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        // The sheet closes before any choice is handled, including unknown positions.
        this.dialog.dismiss();
        // 0 opens the album. 1 takes a photo into tempPhotoFile, but only with external storage
        // mounted.
        switch (position) {
            case 0:
                // Unlike the camera branch, the gallery needs no storage check here.
                this.fragment.openGallery();
                return;
            case 1:
                if (ExternalStorageUtil.isExternalStorageMounted()) {
                    LogUtil.d(VideoCommunityPersonalPageFragment.TAG, "takephoto mTempPhotoFile" + this.fragment.tempPhotoFile);
                    // The fragment's host activity is the launching context, and tempPhotoFile is
                    // the target the camera result is written to.
                    this.fragment.takePhoto(this.fragment.getActivity(), this.fragment.tempPhotoFile);
                    return;
                }
                // Without mounted storage a short toast is shown instead.
                Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.talriria_no_sdcard_to_take_photo), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCancel() {
        // Cancelling only closes the sheet, and the fragment is not called.
        this.dialog.dismiss();
    }
}
