/*
 * Click handler for an alert button that hides the common alert on the search's context; that
 * context must be a BaseActivity or the cast throws.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.view.View;

import sg.bigo.xhalo.iheima.BaseActivity;

class AlertDismissListener implements View.OnClickListener
{
    final NetWorkSearch netWorkSearch;

    AlertDismissListener(NetWorkSearch search)
    {
    	netWorkSearch = search;
    }

    @Override
    public void onClick(View view)
    {
        ((BaseActivity)netWorkSearch.context).hideCommonAlert();
    }
}
