/*
 * Groups contact entries under a title and letter, and orders groups by the sort key of each
 * group's first entry so that lists can be arranged by that key.
 */
package sg.bigo.xhalolib.iheima.contacts;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.util.StringUtils;

public final class ContactGroup implements Comparable {
    public String            title;
    public String            pinyin;
    public String            letter;
    public String            sortKey;
    public long              contactId;
    public boolean           isStarred;
    public boolean           isPinned;
    public boolean           isHidden;
    public List<ContactEntry> items;

    public ContactGroup() {
        super();
        items = new ArrayList<ContactEntry>();
        contactId = -1;
        isStarred = false;
        isPinned = false;
        isHidden = false;
    }

    /**
     * The copy shares the source's items list, so adding or removing entries through either group
     * changes both.
     */
    public ContactGroup(ContactGroup src) {
        title = src.title;
        pinyin = src.pinyin;
        letter = src.letter;
        sortKey = src.sortKey;
        contactId = src.contactId;
        isStarred = src.isStarred;
        isPinned = src.isPinned;
        isHidden = src.isHidden;
        items = src.items;
    }

    private String getFirstSortKey() {
        return items.isEmpty() ? null : items.get(0).sortKey;
    }

    public final String getFirstDisplayName() {
        return items.isEmpty() ? null : items.get(0).note;
    }

    /**
     * Groups with no first sort key sort first: two such groups compare as 0, and a null other
     * gives 1. Then keys for which StringUtils.startsWithLetter holds precede those for which it
     * does not, so "abc" against "#x" gives -1. When both keys give the same result for that test,
     * String.compareTo decides.
     */
    @Override
    public final int compareTo(Object another) {
        ContactGroup that = (ContactGroup)another;
        if (that == null || that.getFirstSortKey() == null) {
            return (that != null && getFirstSortKey() == null) ? 0 : 1;
        }
        if (getFirstSortKey() == null) {
            return -1;
        }
        if (StringUtils.startsWithLetter(getFirstSortKey()) || StringUtils.startsWithLetter(that.getFirstSortKey())) {
            if (!StringUtils.startsWithLetter(getFirstSortKey())) {
                return 1;
            }
            if (!StringUtils.startsWithLetter(that.getFirstSortKey())) {
                return -1;
            }
        }
        return getFirstSortKey().compareTo(that.getFirstSortKey());
    }

}
