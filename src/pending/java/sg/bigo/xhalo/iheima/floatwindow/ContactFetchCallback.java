/*
 * Receives the contact lookup result for the current caller and records the contact and its uid on
 * the service. It then chooses which avatar or missed-call view to show, based on the times
 * captured when the lookup started.
 */
package sg.bigo.xhalo.iheima.floatwindow;

import sg.bigo.xhalolib.iheima.contacts.ContactItem;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactQuery;
import sg.bigo.talriria.iheima.floatwindow.FloatingWindowService;

class ContactFetchCallback implements ContactQuery.Listener<ContactItem> {

    final FloatingWindowService owner;
    final long recentCallMillis;
    final long recentMissedMillis;
    final long nowMillis;

    ContactFetchCallback(FloatingWindowService service, long now, long recentCall, long recentMissed) {
        owner = service;
        nowMillis = now;
        recentCallMillis = recentCall;
        recentMissedMillis = recentMissed;
    }

    @Override
    public void onContactLoaded(ContactItem item, String uin) {
        // contactUid is only overwritten when a contact was found, but contactItem is set even to
        // null.
        if (item != null) {
            owner.contactUid = item.uid;
        }
        owner.contactItem = item;

        //uid取出来之后, 顺带就临时显示一下头像
        long deltaCallTime = (nowMillis - recentCallMillis);
        // Checks run in order. A call within 180000 ms, with no positive contact uid and a
        // non-zero dial-back uid, shows that uid's avatar; otherwise a missed call within the same
        // window shows the missed-call view; otherwise the avatar is loaded by caller phone.
        // Example: now minus recentCall is 60000, contactUid is 0 and dialBackUid is 7, so the
        // first branch is taken.
        if (deltaCallTime < 3 * 60 * 1000L && owner.contactUid <= 0 && owner.dialBackUid != 0) {
            owner.showAvatarByUid(owner.dialBackUid, owner.callerPhone);
            return;
        }

        long deltaMissedCallTime = (nowMillis - recentMissedMillis);
        if (deltaMissedCallTime < 3 * 60 * 1000L && owner.contactUid <= 0) {
            owner.showRecentMissedCall();
            return;
        }

        owner.loadAvatar(owner.floatView.getmCallInCircleYYAvatar(), owner.callerPhone);
    }
}
