/*
 * Builds a screenshot of the current room and shares it to a chosen target. The constructor wires
 * four share buttons and a cancel button to onClick. Each share button maps to a numeric target,
 * calls captureScreen to layer the parent dialog's window over the activity window, and hands the
 * bitmap and a room link to the shared ShareHelper before dismissing.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

import java.net.URLEncoder;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.ShareDialogPresenter;
import sg.bigo.xhalo.iheima.chatroom.share.ShareHelper;
import sg.bigo.xhalolib.iheima.util.ImageUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

public final class LevelUpShareDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Later cast to Activity in onClick and to BaseActivity in captureScreen, so the context
     * passed in must be a BaseActivity.
     */
    private Context mContext;
    /**
     * The dialog window drawn over the activity in the screenshot; it must still have a window
     * when a share button is tapped.
     */
    private Dialog mParentDialog;

    public LevelUpShareDialog(Context context, Dialog parent) {
        super(context);
        this.mContext = context;
        this.mParentDialog = parent;
        // Fixes the dialog height at 170 dp in pixels, e.g. 340 px at density 2.0.
        setgHeight((int) (170.0f * getContext().getResources().getDisplayMetrics().density));
        setContentView(View.inflate(getContext(), R.layout.talriria_dialog_levelup_share, null));
        findViewById(R.id.iv_share_circle).setOnClickListener(this);
        findViewById(R.id.iv_share_weixin).setOnClickListener(this);
        findViewById(R.id.iv_share_qzone).setOnClickListener(this);
        findViewById(R.id.iv_share_qq).setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
    }

    public final void onClick(View view) {
        ShareDialogPresenter shareDialogPresenter;
        Bitmap screenShot;
        int type;
        // Cancel dismisses without taking a screenshot; every other click captures and shares.
        int id = view.getId();
        if (id == R.id.btn_cancle) {
            dismiss();
            return;
        }
        // Maps each share button to the target number passed to shareImage: circle 0, weixin 1,
        // qzone 2, qq 3, and any other id 0.
        switch (id) {
            case R.id.iv_share_circle:
                type = 0;
                break;
            case R.id.iv_share_qq:
                type = 3;
                break;
            case R.id.iv_share_qzone:
                type = 2;
                break;
            case R.id.iv_share_weixin:
                type = 1;
                break;
            default:
                type = 0;
                break;
        }
        // shareImage receives whatever captureScreen returns, including null when a capture fails.
        screenShot = captureScreen();
        RoomInfo roomInfo = RoomManager.getInstance().roomInfoHolder.roomInfo;
        shareDialogPresenter = RoomManager.getInstance().sharePresenter;
        Activity activity = (Activity) this.mContext;
        // The ShareHelper is created on first use, stored on the shared presenter and reused by
        // later shares.
        if (shareDialogPresenter.shareDialog == null) {
            shareDialogPresenter.shareDialog = new ShareHelper(activity);
        }
        // Private rooms share a link built from the room sid; other rooms share a page link
        // carrying the room id and the URL-encoded room name.
        shareDialogPresenter.shareDialog.shareImage(type, roomInfo.ownerUid, null, null, screenShot, roomInfo.isPrivate() ? "http://www.videoshare.example/TVshare/" + roomInfo.sid : String.format("http://www.videoshare.example/roomshare/index.html?roomId=%1$s&roomName=%2$s", String.valueOf(roomInfo.roomId), URLEncoder.encode(roomInfo.roomName)), null);
        dismiss();
    }

    // Draws the activity window and the parent dialog on top of it into one bitmap
    private Bitmap captureScreen() {
        BaseActivity baseActivity = (BaseActivity) this.mContext;
        // The progress indicator is hidden on every return path below, the exception path
        // included.
        baseActivity.showProgress(R.string.talriria_user_level_up_screenshot);
        Bitmap result = null;
        try {
            Bitmap backgroundBitmap = ImageUtil.captureView(baseActivity.getWindow().getDecorView());
            if (backgroundBitmap == null) {
                baseActivity.hideProgress();
                return null;
            }
            Display display = baseActivity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            // The output is display-sized, and both captures are drawn at its top-left corner.
            result = Bitmap.createBitmap(point.x, point.y, backgroundBitmap.getConfig());
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(backgroundBitmap, 0.0f, 0.0f, null);
            // Each source bitmap is recycled as soon as it is drawn and is not touched again.
            backgroundBitmap.recycle();
            Bitmap dialogBitmap = ImageUtil.captureView(this.mParentDialog.getWindow().getDecorView());
            if (dialogBitmap == null) {
                baseActivity.hideProgress();
                return null;
            }
            canvas.drawBitmap(dialogBitmap, 0.0f, 0.0f, null);
            dialogBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseActivity.hideProgress();
        return result;
    }
}
