/*
 * Click handler that opens a direct chat with the profile's target uid, passing null for the other
 * three arguments. It then reports a click-count event to the Hiido statistics SDK with no
 * property.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.util.DirectChatNavigator;

class PhoneCallClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    PhoneCallClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DirectChatNavigator.openChat(fragment.getActivity(), fragment.contactModel.getTargetUid(), null, null, null);
        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_profile_ClickPhoneCall", (String) null, (Property) null);
    }
}
