/*
 * Acts on the result of a share attempt, given a channel code and a result code. Result 5032 shows
 * a toast whatever the channel. For channels 0–3 an attempt event is always reported. On result
 * 200 a success event is also reported, and a dialback callback is registered under the channel's
 * name ("qq", "qzone", "weixin" or "wx_circle"). Any other channel value gets only the 5032 toast.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;

import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.state.AppStateCleaner;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.dialback.AppShareGiftFeeListener;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;

public class ShareResultHandler {
    private static final String TAG = ShareResultHandler.class.getSimpleName();

    public static void handleShareResult(Context context, int channel, int errCode,
                                         AppShareGiftFeeListener listener) {
        if (errCode == 5032) {
            ToastUtil.showToast(R.string.talriria_share_err_5032,0);
        }
        // Channels 0 and 1 share the same events; only the name passed to notifyShareChannel
        // differs.
        if (channel == 0 || channel == 1) {
            if (errCode == 200) {
                HiidoController.reportEvent(StatConstants.DEFAULT,
                        "ShareMediaQQSucess", null);
                if (channel == 1) {
                    Logger.i(TAG, "QZONE_CHANNEL");
                    notifyShareChannel(context, "qzone", listener);
                } else {
                    Logger.i(TAG, "QQ_CHANNEL");
                    notifyShareChannel(context, "qq", listener);
                }
            }
            // Reported for every result on this channel, successful or not, after any success
            // event.
            HiidoController.reportEvent(StatConstants.DEFAULT,
                    "ShareMediaQQ", null);

        } else if (channel == 2) {
            if (errCode == 200) {
                Logger.i(TAG, "WECHAT_CHANNEL");
                HiidoController.reportEvent(StatConstants.DEFAULT,
                        "ShareMdiaWeixinSucess", null);
                notifyShareChannel(context, "weixin", listener);
            }
            HiidoController.reportEvent(StatConstants.DEFAULT,
                    "ShareMediaWeixin", null);

        } else if (channel == 3) {
            if (errCode == 200) {
                Logger.i(TAG, "WECHAT_MOMENT_CHANNEL");
                HiidoController.reportEvent(StatConstants.DEFAULT,
                        "ShareMediaWeixinCircleSucess", null);
                notifyShareChannel(context, "wx_circle", listener);
            }
            HiidoController.reportEvent(StatConstants.DEFAULT,
                    "ShareMediaWeixinCircle", null);
        }
    }

    /**
     * Registers only when a listener is given and isPlatformInstalled returns false for the name.
     * An unbound service is printed and swallowed, so the caller never sees it.
     */
    private static void notifyShareChannel(Context context, String channel, AppShareGiftFeeListener listener) {
        if (listener != null && !AppStateCleaner.isPlatformInstalled(context, channel)) {
            try {
                DialbackHelper.registerCallback(channel, listener);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
