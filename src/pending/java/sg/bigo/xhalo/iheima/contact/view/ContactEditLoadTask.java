/*
 * Runnable that loads the contact for the fragment's targetUid through ContactInfoLoader and
 * stores it in the fragment's contactStruct, replacing the previous value.
 */
package sg.bigo.xhalo.iheima.contact.view;

import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;

class ContactEditLoadTask implements Runnable {
    final ContactEditFragment fragment;

    ContactEditLoadTask(ContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.contactStruct = ContactInfoLoader.loadContact(fragment.getActivity(),
                fragment.targetUid);
    }
}
