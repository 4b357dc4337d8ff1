/*
 * Takes room gift groups for a common gift fragment, stamps each gift with the shared progress and
 * limit, sorts them by sortKey, and gives the adapter those gifts followed by the data manager's
 * normal gifts. Room gifts are included, and stored as private gifts, only when the saved panel
 * source is 102 or 103.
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

class FortuneGiftGroupCallback extends EmptyGiftCallback {
    final TalririaCommonGiftFragment fragment;

    final List gifts;
    FortuneGiftGroupCallback(TalririaCommonGiftFragment out, List gifts){
        super();
        this.fragment=out;
        this.gifts=gifts;
    }

    @Override
    public void onGiftGroupsUpdated(int resCode, long roomId, int progress, int limit, VGiftGroupInfoV2[] data) throws RemoteException {
        // With a zero result code, a zero room or null data, gifts stays as passed in and only the
        // normal gifts follow it.
        if( resCode != 0 && roomId != 0 && data != null ){
            for( int i = 0; i < data.length; i++ ) {
                for (int j = 0; j < data[i].gifts.size(); j++) {
                    VGiftInfoV2 vinfo = new VGiftInfoV2();
                    vinfo = data[i].gifts.get(j);
                    vinfo.progress = progress;
                    vinfo.limit = limit;
                    gifts.add(vinfo);
                }
            }
        }

        Collections.sort(gifts, new FortuneGiftOrderComparator(this));
        List usedGifts = new ArrayList();
        if( AppPreferences.getJumpToGiftPanelSource(MyApplication.getAppContext()) == 102
                || AppPreferences.getJumpToGiftPanelSource(MyApplication.getAppContext()) == 103 ){
            usedGifts.addAll(gifts);
            fragment.dataManager.setPrivateGifts(gifts);
        }
        // Normal gifts are read from the data manager on each update rather than taken from an
        // earlier fetch.
        usedGifts.addAll(fragment.dataManager.loadNormalGifts());
        fragment.adapter.setGifts(usedGifts);
    }
}
