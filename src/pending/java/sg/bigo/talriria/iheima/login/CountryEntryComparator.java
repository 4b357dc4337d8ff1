/*
 * Orders country entries by their sort key using String.compareTo, which compares UTF-16 code
 * units one by one, so case and accents are not folded.
 */
package sg.bigo.talriria.iheima.login;

import java.util.Comparator;

final class CountryEntryComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // The Comparator is raw, so any object that is not a CountryEntry makes the cast throw
        // ClassCastException.
        return compareByName((CountryListLoadTask.CountryEntry)o1, (CountryListLoadTask.CountryEntry)o2);
    }

    public int compareByName(CountryListLoadTask.CountryEntry entry1, CountryListLoadTask.CountryEntry entry2) {
        return entry1.sortKey.compareTo(entry2.sortKey);
    }


}
