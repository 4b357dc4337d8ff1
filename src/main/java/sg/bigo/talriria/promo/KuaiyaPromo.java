/*
 * Requests a one-time red packet for a few channels and keeps the outcome in preferences.
 * checkKuaiyaStatus maps the app channel to an app id and sends the request with a
 * KuaiyaDialbackListener, which stores the taken flag and the need-show flag. showIfNeeded later
 * shows a dialog that could not be shown when the reply came. The static requesting flag refuses a
 * new request while one is pending.
 */
package sg.bigo.talriria.promo;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.CallDialogs;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;

public class KuaiyaPromo {

    public interface PromoCallback {
        void onResult(boolean status);
    }

    public static final String PREF_NAME = "kuaiya_ini";
    public static final String KEY_HAS_GET = "key_has_get";
    public static final String KEY_NEED_SHOW = "key_need_show";
    
    public static String channelKuaiya = "kuaiyapro";
    public static String channelCdkt = "CDKT";
    public static String channelKt = "KT";
    public static String channelHainan = "hainantt";
    
    private static String appIdKuaiya = "YOUR_APP_ID_KUAIYA";
    private static String appIdCdkt = "YOUR_APP_ID_CDKT";
    private static String appIdHainan = "YOUR_APP_ID_HAINAN";

    /**
     * Set after the first preference read or any write; from then on isNeedShow answers from
     * needShow without reading preferences.
     */
    private static boolean configLoaded;
    private static boolean needShow;
    
    /**
     * True from sending a request until the listener gets a reply or the send throws.
     */
    static boolean requesting;

    public static void setNeedShow(Context context, boolean status){
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_NEED_SHOW, status).apply();
        needShow = status;
        configLoaded = true;
    }
    
    public static boolean isNeedShow(Context context){
        if(configLoaded)
            return needShow;
        
        needShow = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_NEED_SHOW, false);
        configLoaded = true;
        return needShow;
    }
    
    public static void setHasGet(Context context, boolean status){
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_HAS_GET, status).apply();
    }
    
    public static boolean hasGet(Context context){
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_HAS_GET, false);
    }
    
    public static boolean checkKuaiyaStatus(BaseActivity activity, PromoCallback listener){
        if(requesting || activity == null){
            return false;
        }
        
        String channel = AppConfig.getChannel(activity);
        String appId = null;
        // Only these three channels have an app id; any other channel, channelKt included, leaves
        // appId null and returns false.
        if(channelKuaiya.equals(channel)){
            appId = appIdKuaiya;
        }else if(channelCdkt.equals(channel)){
            appId = appIdCdkt;
        }else if(channelHainan.equals(channel)){
            appId = appIdHainan;
        }
        
        if(TextUtils.isEmpty(appId) || hasGet(activity)){
            return false;
        }
        try {
            // Set before sending so that a repeat call is refused; a thrown exception falls
            // through to clearing it below.
            requesting = true;
            DialbackHelper.requestRedPacket(appId, channel.getBytes("UTF-8"), "", new KuaiyaDialbackListener(activity, channel, listener));
            // True only means the request went out; the real outcome arrives later through the
            // callback.
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        requesting = false;
        return false;
    }
    
    public static void showIfNeeded(BaseActivity activity){
        if(activity == null || !isNeedShow(activity)){
            return;
        }
        
        // Keeps the flag set while the dialog cannot be shown, so the next call retries; clears it
        // once the dialog is shown.
        if(!CallDialogs.showKuaiyaDialog(activity)){
            setNeedShow(activity, true);
        } else {
            setNeedShow(activity, false);
        }
    }
}
