/*
 * Second stage of the common gift load: takes the room's gift groups, stamps each gift with the
 * shared progress and limit, sorts them by sortKey, and gives the adapter those gifts followed by
 * the first-stage list. Room gifts are shown, and stored as private gifts, only when the saved
 * panel source is 102 or 103; otherwise only the first-stage list appears.
 */
package sg.bigo.talriria.iheima.gift;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalolib.sdk.module.gift.VGiftGroupInfoV2;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;

class CommonGiftGroupCallback extends EmptyGiftCallback {
    final CommonGiftFetchCallback outer;
    final List gifts;
    final List otherGifts;

    CommonGiftGroupCallback(CommonGiftFetchCallback out, List gifts, List otherGifts){
        this.outer = out;
        this.gifts = gifts;
        this.otherGifts = otherGifts;
    }

    @Override
    public void onGiftGroupsUpdated(int resCode, long roomId, int progress, int limit, VGiftGroupInfoV2[] data) throws RemoteException {
        // Groups count only with a nonzero result code, a nonzero room and non-null data;
        // otherwise gifts stays empty and only otherGifts reaches the adapter.
        if( resCode != 0 && roomId != 0 && data != null ){
            for( int i = 0; i < data.length; i++ ) {
                for (int j = 0; j < data[i].gifts.size(); j++) {
                    VGiftInfoV2 vinfo = new VGiftInfoV2();
                    vinfo = data[i].gifts.get(j);
                    // Every gift gets the same progress and limit, so with progress 3 and limit 8
                    // every type 4 cell shows 37.5%.
                    vinfo.progress = progress;
                    vinfo.limit = limit;
                    gifts.add(vinfo);
                }
            }
        }

        // Sorts ascending by sortKey, before the first-stage gifts are appended, so those keep
        // their own order.
        Collections.sort(gifts, new GiftOrderComparator(this));
        List usedGifts = new ArrayList();
        if( AppPreferences.getJumpToGiftPanelSource(MyApplication.getAppContext()) == 102
                || AppPreferences.getJumpToGiftPanelSource(MyApplication.getAppContext()) == 103 ){
            usedGifts.addAll(gifts);
            outer.fragment.dataManager.setPrivateGifts(gifts);
        }
        usedGifts.addAll(otherGifts);
        outer.fragment.adapter.setGifts(usedGifts);
    }

}
