/*
 * Routes the avatar source choice from an action sheet: item 0 opens the gallery picker and item 1
 * starts the camera with the fragment's temp photo file. Other items and cancel do nothing.
 */
package sg.bigo.talriria.iheima.group;

import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.util.ExternalStorageUtil;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalo.iheima.group.GroupEditingFragment;

class PhotoChoiceListener implements CommonDialog.ActionSheetCallback {
	
	final GroupEditingFragment fragment;
	
	PhotoChoiceListener(GroupEditingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position) {
		if (position == 0) {
			fragment.pickFromGallery();
		} else if (position == 1) {
			// The camera needs external storage mounted; without it a no-sdcard toast is shown and
			// the camera is not started.
			if (!ExternalStorageUtil.isExternalStorageMounted()) {
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.talriria_no_sdcard_to_take_photo), Toast.LENGTH_SHORT).show();
                return;
            }
			LogUtil.verbose(GroupEditingFragment.TAG, "takephoto mTempPhotoFile" + String.valueOf(fragment.tempPhoto));
			fragment.startCamera(fragment.tempPhoto);
		}
	}

	@Override
	public void onCancel() {
	}

}
