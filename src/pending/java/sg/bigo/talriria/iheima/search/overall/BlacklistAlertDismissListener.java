/*
 * Dismiss handler for the alert PhoneSearchRunnable shows when the found number is already a
 * contact or blacklisted. It hides the common alert on the search context, which must be a
 * BaseActivity.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.view.View;

import sg.bigo.xhalo.iheima.BaseActivity;

class BlacklistAlertDismissListener
    implements android.view.View.OnClickListener
{

    BlacklistAlertDismissListener(PhoneSearchRunnable phonesearchrunnable)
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
