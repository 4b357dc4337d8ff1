/*
 * Circular call avatar that, once a decoded copy of its image arrives, passes it to the
 * P2pCallManager singleton as the caller avatar. If that manager's notificationShown flag is set,
 * it then calls showCallNotification, and finally runs the parent's empty hook.
 */
package sg.bigo.talriria.iheima.image.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;

public class CallInCircleNotificationYYAvatar extends CallInCircleYYAvatar {
    public CallInCircleNotificationYYAvatar(Context context) {
        super(context);
    }

    public CallInCircleNotificationYYAvatar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CallInCircleNotificationYYAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void onImageLoaded(Uri uri, Bitmap bitmap) {
        Logger.i("talriria-notify", "onReponse");
        // The avatar is stored before showCallNotification is called, so that call runs after the
        // new bitmap is in place. The bitmap is the immutable copy made in the parent's
        // postprocessor.
        P2pCallManager.getInstance(getContext().getApplicationContext()).setCallerAvatar(bitmap);
        if (P2pCallManager.getInstance(getContext().getApplicationContext()).notificationShown) {
            Logger.i("talriria-notify", "onReponse show");
            P2pCallManager.getInstance(getContext().getApplicationContext()).showCallNotification();
        }
        super.onImageLoaded(uri, bitmap);
    }
}
