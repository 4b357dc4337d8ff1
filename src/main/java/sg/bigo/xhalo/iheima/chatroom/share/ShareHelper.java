package sg.bigo.xhalo.iheima.chatroom.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import sg.bigo.talriria.share.SocialShareHelper;
import sg.bigo.xhalo.R;

/**
 * Shares a page of a room to one of four targets; the type is the index in TARGETS: 0 WeChat
 * moments, 1 a WeChat friend, 2 QZone, 3 a QQ friend.
 */
public class ShareHelper {
    static final int[] TARGETS = {R.string.talriria_share_send_to_weixin_circle,
            R.string.talriria_share_to_weixin_friend, R.string.talriria_share_send_to_qzone,
            R.string.talriria_share_to_qq_friend};
    static final String PAGE = "http://www.share-host.example/roomshare/index.html?uid=%1$d&owner=%2$d&ex=%3$d";

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void share(int ownUid, int masterUid, SocialShareHelper.ShareCallback callback) {
        shareWithExtra(ownUid, masterUid, 0, callback);
    }

    /**
     * Lets the user pick a target, then shares the page of masterUid's room sent by ownUid.
     */
    public void shareWithExtra(final int ownUid, final int masterUid, final int exUid,
            final SocialShareHelper.ShareCallback callback) {
        String[] names = new String[TARGETS.length];
        for (int i = 0; i < TARGETS.length; i++) {
            names[i] = activity.getString(TARGETS[i]);
        }
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> share(which, masterUid,
                activity.getString(R.string.talriria_room_share_title), null, null,
                String.format(PAGE, ownUid, masterUid, exUid), callback)).show();
    }

    /**
     * WeChat takes the app icon as the thumb; QQ takes imageUrl (null for none).
     */
    public void share(int shareType, int ownerUid, String title, String description, String imageUrl,
            String url, SocialShareHelper.ShareCallback callback) {
        SocialShareHelper helper = SocialShareHelper.getInstance(activity);
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        switch (shareType) {
            case 0:
            case 1:
                Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(),
                        activity.getApplicationInfo().icon);
                if (shareType == 0) {
                    helper.shareWebpageToTimeline(title, description, url, thumb, callback);
                } else {
                    helper.shareWebpageToSession(title, description, url, thumb, callback);
                }
                break;
            case 2:
                helper.shareToQZone(activity, title, description, url, imageUrl, appName, callback);
                break;
            case 3:
                helper.shareToQQ(activity, title, description, url, imageUrl, appName, callback);
                break;
            default:
                break;
        }
    }

    /** Shares the page of masterUid's room, sent by ownUid, straight to the target already picked. */
    public void shareRoom(int shareType, int ownUid, int masterUid, int exUid, SocialShareHelper.ShareCallback callback) {
        share(shareType, masterUid, activity.getString(R.string.talriria_room_share_title), null, null,
                String.format(PAGE, ownUid, masterUid, exUid), callback);
    }

    /** As share(...imageUrl...), with a picture (e.g. a screenshot) saved to the cache for it. */
    public void shareImage(int shareType, int ownerUid, String title, String description, Bitmap image,
            String url, SocialShareHelper.ShareCallback callback) {
        String imagePath = null;
        if (image != null) {
            java.io.File file = new java.io.File(activity.getCacheDir(), "share_image.png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
                imagePath = file.getAbsolutePath();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        share(shareType, ownerUid, title, description, imagePath, url, callback);
    }
}
