/*
 * Date picker listener that sends the chosen birthday to ContactInfoUpdater for the model's
 * contact struct, but only while the fragment's activity exists and is not finishing.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.app.Activity;

import sg.bigo.xhalo.iheima.contact.model.ContactInfoUpdater;
import sg.bigo.xhalo.iheima.settings.common.DatePickerDialogFragment;

class ContactEditBirthdayListener implements DatePickerDialogFragment.OnDateSetListener {
    final ContactEditFragment fragment;

    ContactEditBirthdayListener(ContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(int month, int day, int year) {
        Activity activity = fragment.getActivity();
        // A date picked after the screen has closed is dropped rather than saved.
        if (activity != null && !activity.isFinishing()) {
            ContactInfoUpdater.updateBirthday(fragment.getActivity(),
                    fragment.contactModel.getContactStruct(), month, day, year);
        }
    }
}
