/*
 * Maps the index of a tapped menu item for a phone book row to an action, resolving the row's
 * phone to a uid through ContactManager where one is needed. Index 0 opens a chat, index 1 opens
 * the contact page, and index 2 calls the number after converting it to standard form. Any other
 * index does nothing.
 */
package sg.bigo.xhalo.iheima.contact.filter;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalo.iheima.widget.dialog.menu.ItemClickListener;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;

class FilterContactMenuListener implements ItemClickListener {

    final FilterContactFragment fragment;
    final FilterContactAdapter.FilterContactRowHolder item;

    FilterContactMenuListener(FilterContactFragment fragment, FilterContactAdapter.FilterContactRowHolder item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onItemClick(int menuIndex) {
        switch (menuIndex) {
            case 0: {
                ContactManager cm = ContactManager.getInstance();
                // The uid is looked up from the row's phone at tap time, not taken from the row,
                // and the chat id is then derived from it.
                int buid = cm.getUidByPhone(item.phone);
                long chatId = ChatIdUtil.fromUid(buid);
                fragment.openChat(chatId, item.phone, buid);
                break;
            }
            case 1: {
                // Same phone-to-uid lookup as index 0, used to open that uid's contact page in the
                // host activity.
                int buid = ContactManager.getInstance().getUidByPhone(item.phone);
                ContactActivityLauncher.launch(fragment.host.getActivity(), buid);
                break;
            }
            case 2: {
                // Conversion to a standard number uses the host activity as context; the row's
                // name is passed to callPhone alongside it.
                String standardNum = PhoneNumUtil.toStandardNumber(fragment.host.getActivity(), item.phone);

                fragment.callPhone(item.name, standardNum);
                break;
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
