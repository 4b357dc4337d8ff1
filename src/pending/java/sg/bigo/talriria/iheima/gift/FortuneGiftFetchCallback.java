/*
 * Handles a loaded gift list for the fortune gift fragment: an empty list shows an error toast, a
 * non-empty category 1 list goes straight to the adapter when one exists, and the loading bar is
 * hidden afterwards in each branch.
 */
package sg.bigo.talriria.iheima.gift;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;

class FortuneGiftFetchCallback extends GiftManager.GiftManagerListener {
    final TalririaFortuneGiftFragment fragment;
    FortuneGiftFetchCallback(TalririaFortuneGiftFragment out){
        super();
        fragment = out;
    }

    @Override
    public void onGiftListLoaded(List<VGiftInfoV2> data, int  category) {
        if( data.size() == 0 ){
            Toast.makeText(fragment.getActivity(), R.string.talriria_gift_fetch_lists_error, Toast.LENGTH_SHORT).show();
        }else if( fragment.adapter != null && category == 1 ){
            fragment.adapter.setGifts(data);
        }

        if( fragment.loadingBar != null ) {
            fragment.loadingBar.setVisibility(View.GONE);
        }
    }
}
