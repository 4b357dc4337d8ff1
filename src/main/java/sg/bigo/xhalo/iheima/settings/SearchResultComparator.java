/*
 * Comparator that sorts search advice by weight, heaviest first.
 */
package sg.bigo.xhalo.iheima.settings;

import java.util.Comparator;

import sg.bigo.xhalolib.sdk.module.relationship.data.SearchAdviceStruct;

/** Orders search advice by weight, the heaviest first. */
class SearchResultComparator implements Comparator<SearchAdviceStruct> {
    final SearchInfoActivity.SearchAdapter adapter;

    SearchResultComparator(SearchInfoActivity.SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(SearchAdviceStruct lhs, SearchAdviceStruct rhs) {
        // Subtracting lhs from rhs puts the heavier item first: lhs weight 5 and rhs weight 3 give
        // -2, so lhs sorts ahead.
        return rhs.weight - lhs.weight;
    }
}
