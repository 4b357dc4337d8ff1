/*
 * Contract for contacts ordered by sort key, with compareTo delegating to compareByKey by default.
 */
package sg.bigo.xhalolib.iheima.contacts;

public interface SortableContact extends Comparable {
    public String getSortKey();

    public int compareByKey(SortableContact another);

    default int compareTo(Object o) { return compareByKey((SortableContact)o); }
}
