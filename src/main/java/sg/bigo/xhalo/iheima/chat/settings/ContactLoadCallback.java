package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.group.GroupRequestData;

/**
 * Binds contact info that arrives after getView has returned, provided the row has not been reused
 * meanwhile.
 */
class ContactLoadCallback implements ContactInfoHelper.ContactCallback<ContactInfoStruct> {
   final GroupRequestAdapter adapter;
   final GroupRequestAdapter.RequestViewHolder holder;
   final GroupRequestData request;

   ContactLoadCallback(GroupRequestAdapter adapter, GroupRequestAdapter.RequestViewHolder holder, GroupRequestData request) {
      this.adapter = adapter;
      this.holder = holder;
      this.request = request;
   }

   @Override
   public void onResult(ContactInfoStruct contact, String uid) {
      // The uid must equal the row's current name tag. If the row was recycled for another
      // request, the result is dropped.
      if(contact != null && uid != null && uid.equals(this.holder.nameView.getTag())) {
         this.adapter.bindContact(this.request, this.holder, contact);
      }

   }
}
