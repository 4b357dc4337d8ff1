/*
 * Acts on the action sheet for one grid position. Position 0 has its own pair of actions. Any
 * other position either records itself as selected and starts request 1002, or removes its photo.
 * Choices past index 1 do nothing.
 */
package sg.bigo.xhalo.iheima.contact.view;

import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;

class PhotoActionListener implements CommonDialog.ActionSheetCallback {
    final ContactEditFragment fragment;
    final int position;

    PhotoActionListener(ContactEditFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onDialogCancelled() {
    }

    @Override
    public void onDialogItemSelected(int which) {
        if (position == 0) {
            if (which == 0) {
                fragment.choosePhotoSource(position);
            } else if (which == 1) {
                fragment.startPhotoRequest(1000);
            }
        } else {
            if (which == 0) {
                fragment.selectedPosition = position;
                fragment.startPhotoRequest(1002);
            } else if (which == 1) {
                ContactEditFragment.removePhoto(fragment, position);
            }
        }
    }
}
