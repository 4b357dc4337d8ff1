/*
 * Acts on a phone number search result held in parallel uid and user info arrays. With no uids it
 * shows a not-found alert. Otherwise it converts the first entry to a ContactInfoStruct. If that
 * user is already a contact, it shows an alert saying whether they are blacklisted or already
 * added; if not, it opens their contact or timeline page. Alerts go through the search context
 * cast to BaseActivity, with dismiss listeners that hide them again.
 */
package sg.bigo.talriria.iheima.search.overall;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtil;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

class PhoneSearchRunnable
    implements Runnable
{

    PhoneSearchRunnable(NetWorkSearch search, int searchedUids[], AppUserInfoMap userInfos[])
    {
    	netWorkSearch = search;
    	uids = searchedUids;
    	userInfoMaps = userInfos;
    }

    @Override
    public void run()
    {
        // Only the first result is used, and userInfoMaps must have an entry at index 0 whenever
        // uids does.
        if(uids != null && uids.length >= 1)
        {
            ContactInfoStruct contactinfostruct = ContactJsonUtil.toContactInfoStruct(netWorkSearch.context, uids[0], userInfoMaps[0]);
            // A null conversion with a non-empty result does nothing: no alert and no page opens.
            if(contactinfostruct != null && ContactManager.getInstance().contains(contactinfostruct.uid))
            {
                String s;
                // Both messages share one layout: a status line, then phone number and nickname
                // label lines whose %s slots take the contact's phone and name in that order.
                if(ContactManager.getInstance().isInBlacklist(contactinfostruct.uid))
                    s = String.format((new StringBuilder()).append(netWorkSearch.context.getString(R.string.talriria_s_search_phone_in_blacklist)).append("\n").append(netWorkSearch.context.getString(R.string.talriria_phone_number)).append(" %s\n").append(netWorkSearch.context.getString(R.string.talriria_nick_name)).append(" %s").toString(), new Object[] {
                        contactinfostruct.phone, contactinfostruct.name
                    });
                else
                    s = String.format((new StringBuilder()).append(netWorkSearch.context.getString(R.string.talriria_s_search_phone_already_added)).append("\n").append(netWorkSearch.context.getString(R.string.talriria_phone_number)).append(" %s\n").append(netWorkSearch.context.getString(R.string.talriria_nick_name)).append(" %s").toString(), new Object[] {
                        contactinfostruct.phone, contactinfostruct.name
                    });
                ((BaseActivity)netWorkSearch.context).showCommonAlert(0, s, new BlacklistAlertDismissListener(this));
            } else if(contactinfostruct != null)
            {
                ContactActivityLauncher.openContactOrTimeline(netWorkSearch.context, contactinfostruct.uid);
            }
        } else
        {
            ((BaseActivity)netWorkSearch.context).showCommonAlert(0, R.string.talriria_s_search_phone_not_found, new NotFoundAlertDismissListener(this));
        }
    }

    /**
     * Parallel arrays: uids[i] pairs with userInfoMaps[i].
     */
    final int uids[];
    final AppUserInfoMap userInfoMaps[];
    final NetWorkSearch netWorkSearch;

	
}
