package sg.bigo.xhalolib.iheima.contacts;

/**
 * An app user as this account keeps it (contacts_info through ContactProvider, or a server
 * reply mapped by ContactJsonUtils): name, phone, remark and relation fields.
 */
public class ContactStruct {
    public int uid;
    public String name;
    public String phone;
    public String pinyin;
    public String remark;
    /** The name the user has in the phone's address book, when there is one. */
    public String alias;
    public int blocked;
    /** Where the friendship came from, as the server's "source" gives it. */
    public int friendSrc;
}
