package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;

/**
 * Opens the contact page for the bound contact, using the adapter's context.
 */
class ContactClickListener implements View.OnClickListener {
   final AdminListAdapter owner;
   final SimpleContactStruct contact;

   ContactClickListener(AdminListAdapter owner, SimpleContactStruct contact) {
      this.owner = owner;
      this.contact = contact;
   }

   @Override
   public void onClick(View view) {
      // A null contact makes the click do nothing.
      if(this.contact != null) {
         ContactActivityLauncher.openContactByInfo(this.owner.context, this.contact.info);
      }

   }
}
