/*
 * Runnable that derives a country from the contact's phone number and shows it in the fragment's
 * address item. It splits the country code off the number, strips a leading plus and looks the
 * country up. Unless the name equals one fixed excluded name, it posts a LocationTextUpdater to
 * the UI thread.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.CountryInfo;
import sg.bigo.xhalolib.iheima.util.CountryUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;

class LocationLookupTask implements Runnable {
    final ContactFragment fragment;
    final Context context;
    final ContactInfoStruct struct;

    LocationLookupTask(ContactFragment fragment, Context context, ContactInfoStruct struct) {
        this.fragment = fragment;
        this.context = context;
        this.struct = struct;
    }

    @Override
    public void run() {
        Pair<String, String> codeAndNumber = PhoneNumUtil.splitCountryCode(context.getApplicationContext(), struct.phone);
        CountryInfo countryInfo = null;
        if (codeAndNumber != null && !TextUtils.isEmpty(codeAndNumber.first)) {
            // A code of "+65", for example, becomes "65" before lookup, while a code without a
            // plus is used as is.
            String countryCode = codeAndNumber.first.startsWith("+")
                    ? codeAndNumber.first.substring(1) : codeAndNumber.first;
            countryInfo = CountryUtil.getCountryByCode(context, countryCode);
        }
        if (countryInfo != null && !"中国".equals(countryInfo.name)) {
            Activity activity = fragment.getActivity();
            // A detached fragment has no activity, so the update is dropped.
            if (activity != null) {
                activity.runOnUiThread(new LocationTextUpdater(this, countryInfo));
            }
        }
    }
}
