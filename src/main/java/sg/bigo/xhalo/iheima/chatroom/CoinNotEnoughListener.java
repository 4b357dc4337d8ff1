package sg.bigo.xhalo.iheima.chatroom;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.xhalo.util.ScreenNameRegistry;

/**
 * The coin game's not-enough-coins button: like every coin shortfall prompt of the app it opens
 * the share-to-earn-coins page, then closes the dialog.
 */
class CoinNotEnoughListener implements View.OnClickListener {
    final ChatRoomMainPageFragment fragment;

    CoinNotEnoughListener(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), ShareToGainChargeActivity.class);
            intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(ChatRoomActivity.class.getSimpleName()));
            fragment.startActivity(intent);
        }
        fragment.notEnoughCoinDialog.dismiss();
    }
}
