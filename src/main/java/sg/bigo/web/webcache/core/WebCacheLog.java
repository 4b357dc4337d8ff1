package sg.bigo.web.webcache.core;

import android.util.Log;

import java.util.Locale;

/**
 * Every call logs under the shared, mutable TAG.
 */
public final class WebCacheLog
{

    public static String TAG = "WebCache";
    
    
    public static void i(String msgFormat, Object... args)
    {
        Log.i(TAG, formatMessage(msgFormat, args));
    }

    
    public static void e(String msgFormat, Object... args)
    {
        Log.e(TAG, formatMessage(msgFormat, args));
    }
    
    
    
    /**
     * Omitted varargs arrive as an empty array, not null; plain text passed without args is
     * returned as is, so any '%' in that text is not read as a format specifier.
     */
    private static String formatMessage(String msgFormat, Object... args)
    {
        if ( args == null || args.length == 0 )
        {
            return msgFormat;
        }
        else
        {
            return String.format(Locale.US, msgFormat, args);
        }
    }
    
}
