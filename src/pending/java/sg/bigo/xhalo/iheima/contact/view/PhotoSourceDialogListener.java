/*
 * Handles the action-sheet choice of where a new photo for a given grid position comes from. Index
 * 0 opens the gallery picker, and index 1 opens the camera with the fragment's temp file as the
 * target. Any other index, and cancel, do nothing.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.ExternalStorageUtil;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class PhotoSourceDialogListener implements CommonDialog.ActionSheetCallback {
    final ContactFragment fragment;
    final int position;

    PhotoSourceDialogListener(ContactFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onItemSelected(int itemIndex) {
        if (itemIndex == 0) {
            fragment.startGalleryPicker(position);
        } else if (itemIndex == 1) {
            // The camera path requires mounted external storage; without it, a toast is shown and
            // no camera starts.
            if (!ExternalStorageUtil.isExternalStorageMounted()) {
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(
                        R.string.talriria_no_sdcard_to_take_photo), Toast.LENGTH_SHORT).show();
                return;
            }
            LogUtil.debug(ContactFragment.TAG, "takephoto mTempPhotoFile" + fragment.tempPhotoFile);
            // The same temp file is deleted by HeadIconSaveCallback after a successful save.
            fragment.startCamera(fragment.getActivity(), fragment.tempPhotoFile, position);
        }
    }

    @Override
    public void onCancel() {
    }
}
