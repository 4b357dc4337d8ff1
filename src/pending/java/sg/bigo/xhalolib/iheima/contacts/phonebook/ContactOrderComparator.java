/*
 * Orders ContactItem objects by rank: friends first, then strangers, then everyone else, with the
 * device's own number always last. Ties are broken by sortKey. Both the ContactManager instance
 * and its local key are captured when the comparator is built.
 */
package sg.bigo.xhalolib.iheima.contacts.phonebook;

import java.util.Comparator;

import sg.bigo.xhalolib.iheima.contacts.ContactItem;

final class ContactOrderComparator
  implements Comparator
{
	private ContactManager contactManager;
	private String localKey;
	
  ContactOrderComparator()
  {
     this.contactManager = ContactManager.getInstance();
     this.localKey = ContactManager.getInstance().getLocalKey();
  }
 @Override
 public int compare(Object object1, Object object2)
 {
   return compareContacts((ContactItem)object1, (ContactItem)object2);
 }
 public int compareContacts(ContactItem contact1, ContactItem contact2)
  {
    int result = rank(contact1) - rank(contact2);
    // Within a rank, a null sortKey orders before any non-null sortKey.
    if (result == 0)
    {
      if (contact1.sortKey == null)
        result = (contact2.sortKey == null) ? 0 : -1;
      else if (contact2.sortKey == null)
        result = 1;
      else
        result = contact1.sortKey.compareTo(contact2.sortKey);
    }
    return result;
  }
 
  /**
   * Looks up the normalized phone and returns 1 for a friend, 2 for a stranger and 3 otherwise. A
   * phone equal to localKey always gets 3. Sorting a friend against a stranger gives 1 - 2 = -1,
   * so the friend comes first.
   */
  private int rank(ContactItem contactItem)
  {
    int uid = 3;
    String key = contactManager.normalize(contactItem.phone);
    if ((this.localKey == null) || (!this.localKey.equals(key)))
    {
      if (this.contactManager.isFriend(key)) {
        uid = 1;
      }
      else if ( this.contactManager.isStranger(key))
      {
        uid = 2;
      }
    }
    return uid;
  }
}
