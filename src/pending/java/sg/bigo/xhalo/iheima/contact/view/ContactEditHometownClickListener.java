/*
 * Confirm handler for the hometown picker dialog. It writes the dialog's selected text, joined
 * with "-", into the contact's business card and sends the card to ContactInfoUpdater. For a
 * non-empty hometown selection, a statistics event is reported once, guarded by a stored flag.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.text.TextUtils;
import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.xhalo.iheima.chatroom.prefs.ChatRoomPreferences;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoUpdater;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class ContactEditHometownClickListener implements View.OnClickListener {
    final ContactEditFragment fragment;
    final ContactInfoStruct struct;
    final boolean isHometown;

    ContactEditHometownClickListener(ContactEditFragment fragment, ContactInfoStruct struct, boolean isHometown) {
        this.fragment = fragment;
        this.struct = struct;
        this.isHometown = isHometown;
    }

    @Override
    public void onClick(View view) {
        if (this.struct != null) {
            // A contact without a business card gets a new empty one, so the update always carries
            // a card.
            BusinessCard card = this.struct.businessCard == null ? new BusinessCard() : this.struct.businessCard;
            card.hometown = fragment.hometownDialog.getSelectedText("-");
            if (this.isHometown && !TextUtils.isEmpty(card.hometown)
                    && !ChatRoomPreferences.getFlag("type_statis_hometown_")) {
                // The flag is set before reporting, so the event is reported at most once while
                // the stored flag stays set.
                ChatRoomPreferences.setFlag("type_statis_hometown_", true);
                HiidoSDK.instance().reportTimesEvent(
                        UsagePrefs.cachedUid,
                        "RandomRoomUserHometownNew", null);
            }
            ContactInfoUpdater.updateBusinessCard(fragment.getActivity(), this.struct.uid, card);
        }
        // The dialog is dismissed even when struct is null.
        fragment.hometownDialog.dismiss();
    }
}
