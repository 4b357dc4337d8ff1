package sg.bigo.xhalolib.iheima.contacts.phonebook;

import android.util.Pair;

import java.util.Comparator;

/**
 * Orders (raw contact id, version) pairs by raw contact id, ascending, as the raw contacts query
 * of PhoneBookHelper.checkRawContactVersions returns them.
 */
final class RawContactIdComparator implements Comparator<Pair<Integer, Integer>> {
    @Override
    public int compare(Pair<Integer, Integer> a, Pair<Integer, Integer> b) {
        return Integer.compare(a.first, b.first);
    }
}
