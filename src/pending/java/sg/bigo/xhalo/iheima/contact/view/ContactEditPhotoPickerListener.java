/*
 * Action sheet callback for choosing a photo source in the contact edit fragment. Position 0 picks
 * from the gallery and position 1 takes a photo into the fragment's temporary file, both with the
 * stored request code. Other positions and cancel do nothing.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.ExternalStorageUtil;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class ContactEditPhotoPickerListener implements CommonDialog.ActionSheetCallback {
    final ContactEditFragment fragment;
    final int requestCode;

    ContactEditPhotoPickerListener(ContactEditFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onItemSelected(int position) {
        if (position == 0) {
            fragment.pickFromGallery(requestCode);
        } else if (position == 1) {
            // Taking a photo needs mounted external storage; without it a short toast is shown and
            // the camera is not started.
            if (!ExternalStorageUtil.isExternalStorageMounted()) {
                Toast.makeText(fragment.getActivity(),
                        fragment.getActivity().getString(R.string.talriria_no_sdcard_to_take_photo),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Logs the temporary file the camera will be asked to write to.
                LogUtil.i(ContactEditFragment.TAG,
                        "takephoto mTempPhotoFile"
                                + fragment.tempPhotoFile);
                fragment.takePhoto(fragment.getActivity(), fragment.tempPhotoFile,
                        requestCode);
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
