/*
 * Maps the index of a tapped menu item for a filtered contact to an action on the owning
 * FilterContactFragment: opening a chat, adding a friend, opening the contact page or calling. The
 * contact and phone number are fixed at construction. Indexes 1 and 2 branch on whether the
 * contact's uid is 0, so the same index leads to different actions for the two kinds of contact.
 * An index outside 0 to 3 does nothing.
 */
package sg.bigo.xhalo.iheima.contact.filter;

import android.text.TextUtils;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalo.iheima.widget.dialog.menu.ItemClickListener;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class ContactMenuClickListener implements ItemClickListener {

    final FilterContactFragment fragment;
    final ContactInfoStruct contact;
    /**
     * Number passed to the add-friend and call actions; the chat action in index 0 uses
     * contact.phone instead.
     */
    final String phone;

    ContactMenuClickListener(FilterContactFragment fragment, ContactInfoStruct contactInfo,
            String phone) {
        this.fragment = fragment;
        this.contact = contactInfo;
        this.phone = phone;
    }

    @Override
    public void onItemClick(int menuIndex) {
        switch (menuIndex) {
            case 0: {
                // The chat id is derived from the uid alone, and this case does not check for a
                // uid of 0.
                long chatId = ChatIdUtil.fromUid(contact.uid);
                fragment.openChat(chatId, contact.phone, contact.uid);
                break;
            }

            case 1: {
                if (contact.uid == 0) {
                    BusinessCard businessCard = contact.businessCard;
                    // A missing business card gives an empty company string rather than null, and
                    // a null or empty name likewise becomes an empty string.
                    String businessCardStr = businessCard == null ? "" : businessCard.company;
                    String name = TextUtils.isEmpty(contact.name) ? "" : contact.name;
                    fragment.addFriend(phone, name, businessCardStr,
                            contact.headIconUrl, contact.gender, false);

                } else {
                    // The contact page is opened in the fragment's host activity for the contact's
                    // uid.
                    ContactActivityLauncher.launch(fragment.host.getActivity(), contact.uid);
                }
                break;
            }
            case 2: {

                if (contact.uid == 0) {
                    // For a uid of 0 this index calls; for any other uid it runs the add-friend
                    // action that index 1 gives a contact whose uid is 0.
                    fragment.callPhone(contact.name, phone);
                } else {
                    BusinessCard businessCard = contact.businessCard;
                    String businessCardStr = businessCard == null ? "" : businessCard.company;
                    String name = TextUtils.isEmpty(contact.name) ? "" : contact.name;
                    fragment.addFriend(phone, name, businessCardStr,
                            contact.headIconUrl, contact.gender, false);
                }
                break;
            }

            case 3:
                fragment.callPhone(contact.name, phone);
                break;
        }
    }

    @Override
    public void onCancel() {
    }
}
