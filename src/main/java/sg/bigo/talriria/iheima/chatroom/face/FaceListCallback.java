/*
 * Gift-manager listener registered by FacePopupDialog while no face packets are cached; a
 * non-empty list is built into the dialog's pages.
 */
package sg.bigo.talriria.iheima.chatroom.face;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.xhalolib.sdk.module.gift.FacePacketInfo;

class FaceListCallback extends GiftManager.GiftManagerListener {
    final FacePopupDialog dialog;

    FaceListCallback(FacePopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFacePacketsLoaded(List<FacePacketInfo> packets) {
        // An empty result shows an error toast and leaves the pages unchanged.
        if (packets.size() == 0) {
            Toast.makeText(this.dialog.getContext(), R.string.talriria_gift_fetch_face_lists_error, Toast.LENGTH_SHORT).show();
        } else {
            this.dialog.showFacePackets(packets);
        }
        // The spinner is hidden whether or not the load produced packets.
        if (this.dialog.loadingProgress != null) {
            this.dialog.loadingProgress.setVisibility(View.GONE);
        }
    }
}
