/*
 * Decides whether the app's channel permits a feature: it is allowed when the channel is unknown
 * or does not end with the suffix.
 */
package sg.bigo.talriria.promo;

import android.content.Context;
import android.text.TextUtils;

import sg.bigo.xhalolib.sdk.config.AppConfig;

public class ChannelCheck {
    private static final String NOSC_SUFFIX = "nosc";
    private static String cachedChannel;
    
    /**
     * set the cached channel
     */
    public static void setCachedChannel(final String ourChannel){
        cachedChannel = ourChannel;
    }
    
    /**
     * returns true unless the channel ends with "nosc"
     */
    public static boolean isChannelAllowed(final Context ctx){
        // While the cache is empty, every call re-reads the channel from the app config until it
        // gets a non-empty one.
        if(TextUtils.isEmpty(cachedChannel)){
            cachedChannel = AppConfig.getChannel(ctx);
        }
        return TextUtils.isEmpty(cachedChannel) || !cachedChannel.endsWith(NOSC_SUFFIX);
    }
}
