package sg.bigo.talriria.iheima.contact.search;

/**
 * Type codes of the rows in the contact search list
 */
public final class ContactTypes {

    // section rows, shown only when a contact row follows
    public static final int CONTACT_FILTER_BLACK_LIST = 100;
    public static final int CONTACT_FILTER_PHONE = 200;
    public static final int CONTACT_FILTER_TALRIRIA = 300;
    public static final int CONTACT_FILTER_PHONE_XCONTACT = 400;

    public static final int CONTACT_ITEM_BLACKLIST = 101;
    public static final int CONTACT_ITEM_CONTACT = 201;
    public static final int CONTACT_ITEM_TALRIRIA = 301;
    public static final int CONTACT_ITEM_PHONE_XCONTACT = 401;

    public static boolean isContactItemType(int type) {
        switch (type) {
        case CONTACT_ITEM_BLACKLIST:
        case CONTACT_ITEM_CONTACT:
        case CONTACT_ITEM_TALRIRIA:
        case CONTACT_ITEM_PHONE_XCONTACT:
            return true;
        default:
            return false;
        }
    }
}
