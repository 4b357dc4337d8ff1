/*
 * A process-wide singleton, bound to the application context, that wraps the WeChat and QQ SDK
 * clients. It shares web pages to WeChat (chat or timeline) and to QQ or QZone. Results arrive
 * asynchronously: the activity that receives WeChat's intent must pass it to handleWxIntent, and
 * the activity's result data must be passed to onQQActivityResult. Each share keeps a single
 * pending callback, which the next share replaces, and a callback fires at most once. WeChat login
 * results go to the public authCallback field instead.
 */
package sg.bigo.talriria.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;

import sg.bigo.common.ToastUtil;

public final class SocialShareHelper {
    private Context context;
    private static SocialShareHelper instance;
    public IWXAPI wxApi;
    public Tencent tencentApi;

    private SocialShareHelper() {
    }

    /**
     * Synchronized so that concurrent first calls create one instance. Only the application
     * context is kept, so no Activity is held, and the context passed on later calls is ignored.
     */
    public static synchronized SocialShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SocialShareHelper(context.getApplicationContext());
        }
        return instance;
    }

    private SocialShareHelper(Context context) {
        this.context = context;
        // 初始化微信api
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // 初始化分享到qq和空间api
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    /* below is share to WeChat */
    public final void shareWebpageToSession(String title, String description, String webpage, Bitmap thumb,
            ShareCallback shareCallback) {
        sendWebpage(title, description, webpage, thumb, false, shareCallback);
    }

    public final void shareWebpageToTimeline(String title, String description, String webpage, Bitmap thumb,
            ShareCallback shareCallback) {
        sendWebpage(title, description, webpage, thumb, true, shareCallback);
    }

    /**
     * The pending WeChat share callback. sendWebpage sets it, a new share overwrites it, and
     * handleWxIntent clears it after the first non-auth response.
     */
    ShareCallback shareCallback;

    private void sendWebpage(String title, String description, String webpage, Bitmap thumb, boolean shareToTimeLine,
            ShareCallback shareCallback) {
        // Without WeChat installed, a toast is shown and nothing is stored or sent, so the given
        // callback is never called.
        if (!this.wxApi.isWXAppInstalled()) {
            ToastUtil.showToast("您没有安装微信", Toast.LENGTH_SHORT);
            return;
        }

        this.shareCallback = shareCallback;
        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = webpage;

        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObj);
        mediaMessage.title = title;
        mediaMessage.description = description;

        // createScaledBitmap returns the source bitmap itself when it is already 150x150. In that
        // case the two references are equal and the caller's bitmap is never recycled.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        // The recycle flag is true only for a new scaled copy, which bitmapToPngBytes frees once
        // it has been compressed.
        mediaMessage.thumbData = bitmapToPngBytes(thumbBmp, thumbBmp != thumb);
        // bitmapToPngBytes recycles only a scaled copy, so this guard stops a second recycle and
        // never recycles the caller's own bitmap.
        if (thumbBmp != thumb && !thumbBmp.isRecycled()) {
            thumbBmp.recycle();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type followed by the current time in milliseconds, for example
        // "webpage1700000000000".
        req.transaction = buildTransaction("webpage");
        req.message = mediaMessage;
        // The boolean chosen by the two public entry points is the only difference between them:
        // timeline versus one-to-one chat.
        req.scene = shareToTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * SendAuth responses go to authCallback, and auth error codes other than OK, cancel and denied
     * are ignored. Every other response is treated as a share result, and any code besides OK or
     * cancel counts as an error.
     */
    public final void handleWxIntent(Intent intent) {
        wxApi.handleIntent(intent, new IWXAPIEventHandler() {

            @Override
            public void onResp(BaseResp resp) {
                if (resp instanceof SendAuth.Resp) {
                    if (authCallback != null) {
                        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                            SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
                            authCallback.onAuthSuccess(sendAuthResp.code);
                        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                            authCallback.onAuthCancel();
                        } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                            authCallback.onAuthDenied();
                        }
                    }
                } else {
                    if (shareCallback != null) {
                        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                            shareCallback.onComplete2();
                        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                            shareCallback.onCancel2();
                        } else {
                            shareCallback.onError2();
                        }
                        // Clearing the field means a repeated or late response cannot fire the
                        // same share callback twice.
                        shareCallback = null;
                    }
                }
            }

            @Override
            public void onReq(BaseReq req) {
            }
        });
    }

    /**
     * PNG is lossless, so the quality value has no effect. The bitmap is recycled only after
     * compress() has finished reading it.
     */
    private static byte[] bitmapToPngBytes(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bmp.recycle();
        }

        byte[] result = out.toByteArray();
        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String buildTransaction(String type) {
        // A null type gives an id of only the timestamp.
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + System.currentTimeMillis();
    }

    /**
     * The listener of the latest QQ or QZone share. onQQActivityResult hands it to the SDK and
     * then clears it, so a later result with no new share gets a null listener.
     */
    private IUiListener qqListener;
    /**
     * A public field that callers set before a WeChat login; handleWxIntent reads it when an auth
     * response arrives.
     */
    public AuthCallback authCallback;

    public interface AuthCallback {
        public void onAuthSuccess(String code);

        public void onAuthCancel();

        public void onAuthDenied();
    }

    public interface ShareCallback {
        public void onComplete2();

        public void onError2();

        public void onCancel2();
    }

    public final void shareToQQ(Activity activity, String title, String summary, String url, String imageUrl,
            String appName, ShareCallback callback) {
        sendQQShare(activity, title, summary, url, imageUrl, appName, callback, false);
    }

    public final void shareToQZone(Activity activity, String title, String summary, String url, String imageUrl,
            String appName, ShareCallback callback) {
        sendQQShare(activity, title, summary, url, imageUrl, appName, callback, true);
    }

    private void sendQQShare(final Activity activity, String title, String summary, String url, String imageUrl,
            String appName, ShareCallback callback, boolean shareQzone) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("targetUrl", url);
        bundle.putString("summary", summary);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("appName", appName);
        // cflag is the only field that differs between the QQ and QZone entry points: 1 for QZone,
        // 0 otherwise.
        bundle.putInt("cflag", shareQzone ? 1 : 0);
        // The one-element array lets the anonymous listener null out the callback. Whichever of
        // complete, error or cancel arrives first calls it, and later events find null and do
        // nothing.
        final ShareCallback[] callbacks = { callback };
        qqListener = new IUiListener() {

            @Override
            public void onComplete(Object response) {
                if (callbacks != null && callbacks[0] != null) {
                    callbacks[0].onComplete2();
                    callbacks[0] = null;
                }
            }

            @Override
            public void onError(UiError e) {
                if (callbacks != null && callbacks[0] != null) {
                    callbacks[0].onError2();
                    callbacks[0] = null;
                }
            }

            @Override
            public void onCancel() {
                if (callbacks != null && callbacks[0] != null) {
                    callbacks[0].onCancel2();
                    callbacks[0] = null;
                }
            }
        };
        // A new share replaces qqListener, so only the most recent share's callback can receive
        // the result.
        tencentApi.shareToQQ(activity, bundle, qqListener);
    }

    /**
     * Must be called from the hosting activity's onActivityResult. The result is always forwarded
     * with the current listener, and for request code 10100 with one of the three listed result
     * codes it is also passed to handleResultData.
     */
    public final void onQQActivityResult(int requestCode, int resultCode, Intent intent) {
        Tencent.onActivityResultData(requestCode, resultCode, intent, qqListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)
                Tencent.handleResultData(intent, qqListener);
        }
        qqListener = null;
    }
}
