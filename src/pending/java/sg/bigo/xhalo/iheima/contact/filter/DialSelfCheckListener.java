/*
 * Handles the clear and dial events from the contact filter for a typed phone number. Clearing
 * resets the fragment's filter. Dialing shows an alert when the number is the user's own.
 * Otherwise it reads the first row of the fragment's adapter and passes that row's chat id,
 * contact id, phone and display name to fragment.dial. The typed number, activity, dialer flag and
 * callback captured at construction go along with it.
 */
package sg.bigo.xhalo.iheima.contact.filter;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.dial.DialSource;

class DialSelfCheckListener implements FilterContactFragment.FilterContactListener {

    final FilterContactFragment fragment;
    final String phone;
    final Activity activity;
    final boolean fromDialer;
    final DialSource callback;

    DialSelfCheckListener(FilterContactFragment fragment, String phone, Activity activity,
            boolean fromDialer, DialSource callback) {
        this.fragment = fragment;
        this.phone = phone;
        this.activity = activity;
        this.fromDialer = fromDialer;
        this.callback = callback;
    }

    @Override
    public void onClear() {
        fragment.clearFilter();
    }

    @Override
    public void onDial() {
        if (fragment.isSelfPhone(phone)) {
            ((BaseActivity) fragment.host.getActivity()).showCommonAlert(0,
                    R.string.talriria_tip_can_not_dial_self, null);
        } else {

            // dial the first matching row
            Cursor cursor = (Cursor) fragment.adapter.getItem(0);
            // When the adapter gives no row, dialing stops silently, with no alert and no call.
            if (cursor == null) {
                return;
            }

            FilterContactAdapter.FilterContactRowHolder holder = new FilterContactAdapter.FilterContactRowHolder(cursor);
            String contactNickname;
            // The nickname is used as the display name; the plain name is the fallback only when
            // the nickname is null or empty.
            if (TextUtils.isEmpty(holder.nickname)) {
                contactNickname = holder.name;
            } else {
                contactNickname = holder.nickname;
            }

            // Both the typed number and the row's own phone are passed, so dial receives the
            // number as typed and as stored for the contact.
            fragment.dial(activity, fromDialer, phone, holder.chatId, holder.contactId,
                    holder.phone, contactNickname, callback);
        }
    }

    @Override
    public void onCancel() {
    }
};
