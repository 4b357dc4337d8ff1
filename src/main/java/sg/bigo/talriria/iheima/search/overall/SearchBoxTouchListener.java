/*
 * When the top bar's search box is touched, slides the search overlay into view with animation and
 * tells the search bar view to switch to its shown state, also with animation.
 */
package sg.bigo.talriria.iheima.search.overall;

import sg.bigo.xhalo.iheima.widget.SearchBarView;

class SearchBoxTouchListener
    implements SearchBarView.OnSearchBoxTouchListener
{

    SearchBoxTouchListener(SearchOverlayHelper searchoverlayhelper)
    {
        searchOverlayHelper = searchoverlayhelper;
    }

    @Override
    public void onSearchBoxTouch()
    {
        SearchOverlayHelper.animateShowOf(searchOverlayHelper, true);
        searchOverlayHelper.topBar.getSearchBarView().onSearchShow(true);
    }

    final SearchOverlayHelper searchOverlayHelper;
}
