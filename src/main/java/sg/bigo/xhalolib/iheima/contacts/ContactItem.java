package sg.bigo.xhalolib.iheima.contacts;

/**
 * One phone number of an address book contact (a phone data row of the system contacts), with
 * the contact's name and details, and the edit to apply to it when a ContactCard is saved.
 */
public class ContactItem {
    /** Edit of this number by PhoneBookHelper.updateContact: 1 delete, 2 create, 3 update. */
    public int action;
    public long dataId;
    public long rawContactId;
    public long contactId;
    public String lookupKey;
    public String name;
    public String phone;
    public int phoneType;
    public String label;
    public int starred;
    public int version;
    public String company;
    public String title;
    public String sortKey;
}
