/*
 * Opens the advert held in the clicked view's tag through AdvertManager. It then reports a
 * BannerClicked usage event with the advert id and text as properties. Views whose tag is not
 * advert data are ignored.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.talriria.iheima.advert.AdvertManager;
import sg.bigo.talriria.iheima.d.UsagePrefs;

class BannerClickListener implements View.OnClickListener {
    final ChatRoomListHeaderAdapter adapter;

    BannerClickListener(ChatRoomListHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object data = v.getTag();
        if (data instanceof AdvertManager.AdvertData) {
            AdvertManager.getInstance(adapter.context).openAdvert((AdvertManager.AdvertData) data);
            // The advert is opened before the event is reported. The id is stored as a string
            // under id.
            Property property = new Property();
            property.putString("id", String.valueOf(((AdvertManager.AdvertData) data).advertId));
            property.putString("name", ((AdvertManager.AdvertData) data).text);
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid,
                    "BannerClicked", null, property);
        }
    }
}
