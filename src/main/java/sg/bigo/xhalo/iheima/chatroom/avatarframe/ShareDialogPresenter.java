/*
 * Starts share flows for a chat room through one ShareHelper, created on first use and reused
 * until clearTargets drops it. Every flow except sendPickedValue passes a fresh callback. That
 * callback logs errors and cancels, and on completion posts a chat message if the user is still in
 * the room. Three index-aligned arrays describe the share targets for a picker; the chosen id goes
 * back through sendPickedValue.
 */
package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import sg.bigo.common.AppContext;
import java.net.URLEncoder;
import android.app.Activity;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.share.ShareHelper;
import sg.bigo.talriria.share.SocialShareHelper;

public class ShareDialogPresenter extends RoomBaseController {
	private static String TAG = ShareDialogPresenter.class.getSimpleName();

	/**
	 * Built with the Activity from the first call; later calls with another Activity reuse it
	 * until clearTargets sets it to null.
	 */
	public ShareHelper shareDialog;

	/**
	 * shareIcons, shareLabels and shareIds are parallel: index i in each describes the same
	 * target, e.g. index 1 pairs the friend icon, its label and id 1.
	 */
	public int[] shareIcons = { R.drawable.talriria_share_icon_circle_2x,
			R.drawable.talriria_share_icon_weixin_2x,
			R.drawable.talriria_share_icon_qzone_2x,
			R.drawable.talriria_share_icon_qq_2x };

	public int[] shareLabels = { R.string.talriria_share_send_to_weixin_circle,
			R.string.talriria_share_to_weixin_friend,
			R.string.talriria_share_send_to_qzone,
			R.string.talriria_share_to_qq_friend };

	public int[] shareIds = { 0, 1, 2, 3 };

	public final void showShareDialog(Activity context, int ownUid, int masterUid) {
		if (null == shareDialog) {
			shareDialog = new ShareHelper(context);
		}
		shareDialog.share(ownUid, masterUid, createShareListener());
	}

	public final void showShareDialogWithExtra(Activity context, int ownUid, int masterUid, int exUid) {
		if (null == shareDialog) {
			shareDialog = new ShareHelper(context);
		}
		shareDialog.shareWithExtra(ownUid, masterUid, exUid, createShareListener());
	}

    @Override
	public final void clearTargets() {
		super.clearTargets();
		// After this the next share call builds a new helper from the Activity it is given.
		shareDialog = null;
    }

    private SocialShareHelper.ShareCallback createShareListener() {
        return new SocialShareHelper.ShareCallback() {
            @Override
            public void onError2() {
                Logger.v("TAG", "");
            }

            @Override
            public void onCancel2() {
                Logger.v("TAG", "");
            }

            @Override
            public void onComplete2() {
                Logger.v("TAG", "");
                // Checks that the user is still in the room, so a share finished after leaving
                // posts no message.
                if (RoomManager.getInstance().lifecycle.isInRoom()) {
                    RoomManager.getInstance().messagePresenter.sendChatMsg("我分享了本次直播");
                }
            }
        };
    }

	/** The live share sheet: shares the room to the target the user picked there (type 0 to 3). */
	public final void shareRoom(Activity context, int type, int masterUid) {
		// exUid 0 is passed when there is no extra uid.
		shareRoom(context, type, masterUid, 0);
	}

	public final void shareRoom(Activity context, int type, int masterUid, int exUid) {
		if (null == shareDialog) {
			shareDialog = new ShareHelper(context);
		}
		shareDialog.shareRoom(type, sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper.getStatus(), masterUid, exUid,
				createShareListener());
	}

	/** The room menu's share picker: the targets' texts, icons and the ids sendPickedValue takes. */
	public final int[] getPickerTexts() {
		return shareLabels;
	}

	public final int[] getPickerIcons() {
		return shareIcons;
	}

	public final int[] getPickerValues() {
		return shareIds;
	}

	/** Shares the room (its owner, id and name) to the picked target, as the room's share sheet does. */
	public final void sendPickedValue(Activity context, int shareType, int ownerUid, long roomId, String roomName) {
		if (shareDialog == null) {
			shareDialog = new ShareHelper(context);
		}
		// Title comes from a string resource and the text embeds the room name; the link carries
		// roomId and the URL-encoded name, e.g. "a b" becomes "a+b". No createShareListener
		// callback is passed, so this path posts no completion message.
		shareDialog.share(shareType, ownerUid,
				AppContext.getApplicationContext().getString(R.string.talriria_room_share_title),
				String.format("我在声浪，来声浪的语音房间找我吧! %1$s", roomName), null,
				String.format("http://www.share-host.example/roomshare/index.html?roomId=%1$s&roomName=%2$s",
						String.valueOf(roomId), URLEncoder.encode(roomName)), null);
	}
}
