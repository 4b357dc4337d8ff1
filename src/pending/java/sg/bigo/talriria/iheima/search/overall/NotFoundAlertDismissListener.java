/*
 * Dismiss handler for the not-found alert that PhoneSearchRunnable shows when a phone search
 * returns no uids. It hides the common alert on the search context, which must be a BaseActivity.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.view.View;

import sg.bigo.xhalo.iheima.BaseActivity;

class NotFoundAlertDismissListener
    implements android.view.View.OnClickListener
{

    NotFoundAlertDismissListener(PhoneSearchRunnable phonesearchrunnable)
    {
        phoneSearchRunnable = phonesearchrunnable;
    }

    @Override
    public void onClick(View view)
    {
        ((BaseActivity)phoneSearchRunnable.netWorkSearch.context).hideCommonAlert();
    }

    final PhoneSearchRunnable phoneSearchRunnable;
}
