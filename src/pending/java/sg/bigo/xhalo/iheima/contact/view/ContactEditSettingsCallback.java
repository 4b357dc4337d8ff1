/*
 * Location picker listener that stores the selected location name and id in the contact's business
 * card, creating a card if there is none. It sends the card through ContactInfoUpdater and then
 * dismisses the location dialog.
 */
package sg.bigo.xhalo.iheima.contact.view;

import sg.bigo.xhalo.iheima.contact.model.ContactInfoUpdater;
import sg.bigo.xhalo.iheima.settings.common.LocationPickerDialog;
import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class ContactEditSettingsCallback implements LocationPickerDialog.LocationSelectedListener {
    final ContactEditFragment fragment;
    final ContactInfoStruct struct;

    ContactEditSettingsCallback(ContactEditFragment fragment, ContactInfoStruct struct) {
        this.fragment = fragment;
        this.struct = struct;
    }

    @Override
    public void onLocationSelected(String location, String locationId) {
        if (this.struct != null) {
            BusinessCard card = this.struct.businessCard == null ? new BusinessCard() : this.struct.businessCard;
            card.location = location;
            card.locationId = locationId;
            ContactInfoUpdater.updateBusinessCard(fragment.getActivity(), this.struct.uid, card);
        }
        // The dialog is dismissed even when there is no contact to update.
        fragment.locationDialog.dismiss();
    }
}
