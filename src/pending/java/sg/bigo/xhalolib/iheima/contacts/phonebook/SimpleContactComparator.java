/*
 * Orders SimpleContactStruct entries by rank: friends, then strangers, then the rest, with the
 * device's own number always last. Within a rank, entries are ordered by their raw phone string.
 * The ContactManager and local key are fixed when the comparator is built.
 */
package sg.bigo.xhalolib.iheima.contacts.phonebook;

import java.util.Comparator;

import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;

final class SimpleContactComparator
  implements Comparator
{
  private String localKey;
  private ContactManager contactManager;
  
  SimpleContactComparator()
  {
	  contactManager = ContactManager.getInstance();
	  localKey = ContactManager.getInstance().getLocalKey();
  }

  @Override
  public int compare(Object object1, Object object2)
  {
    return compareContacts((SimpleContactStruct)object1, (SimpleContactStruct)object2);
  }
  public int compareContacts(SimpleContactStruct contact1, SimpleContactStruct contact2)
  {
    int result = rank(contact1) - rank(contact2);
    // Within a rank, a null phone orders before any non-null phone.
    if (result == 0)
    {
      if (contact1.phone == null)
        result = (contact2.phone == null) ? 0 : -1;
      else if (contact2.phone == null)
        result = 1;
      else
        result = contact1.phone.compareTo(contact2.phone);
    }
    return result;
  }

  /**
   * Returns 1 for a friend, 2 for a stranger and 3 otherwise, using the normalized phone. When
   * that phone equals localKey the result is 3 regardless of friend status, while ties are
   * compared on the unnormalized string.
   */
  private int rank(SimpleContactStruct contact)
  {
    int uid = 3;
    String key = contactManager.normalize(contact.phone);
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
