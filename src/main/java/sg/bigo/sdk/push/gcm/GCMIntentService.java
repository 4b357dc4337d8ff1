/*
 * Receives GCM callbacks and forwards them as intents to the service class set in PushConfig, each
 * started under a wake lock through PushUtil. Messages are forwarded with their original extras,
 * registrations and unregistrations with the registration id. Errors report an empty id and clear
 * the saved token once. If no service class is configured, each callback only logs.
 */
package sg.bigo.sdk.push.gcm;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

import sg.bigo.sdk.push.PushConfig;
import sg.bigo.sdk.push.PushTokenManager;
import sg.bigo.sdk.push.PushUtil;
import sg.bigo.svcapi.d.DebugLogger;

public class GCMIntentService extends GCMBaseIntentService
{
    private static final String TAG = "bigo-push";
    

    public GCMIntentService()
    {
        // The base class is built with the configured GCM sender id.
        super(PushConfig.getGcmSenderId());
        DebugLogger.info(TAG, "GCMIntentService");
    }

    @Override
    protected void onMessage(Context context, Intent messageIntent)
    {
        DebugLogger.info(TAG, "GCMIntentService#onMessage");
        // Without extras there is no payload to forward, so the message is dropped.
        if ((messageIntent == null) || (messageIntent.getExtras() == null))
        {
            DebugLogger.warn(TAG, "GCMIntentService#onMessage null intent or extras");
            return;
        }
        Class clazz = PushConfig.getServiceClass();
        if (clazz != null)
        {
            Intent intent = new Intent(context, clazz);
            intent.setAction("sg.bigo.sdk.push.gcm.GCM_PUSH_MESSAGE");
            // All GCM extras are copied unchanged for the target service to parse.
            intent.putExtras(messageIntent.getExtras());
            PushUtil.startServiceWithWakeLock(context, intent);
        }

    }
    
    @Override
    protected void onError(Context context, String errorId)
    {
        DebugLogger.info(TAG, "GCMIntentService#onError s=" + errorId);
        // The isTokenCleared check keeps repeated errors from sending the unregistered intent
        // again once the token is already empty.
        if (!PushTokenManager.getInstance().isTokenCleared())
        {
            Class clazz = PushConfig.getServiceClass();
            if (clazz != null)
            {
                Intent intent = new Intent(context, clazz);
                intent.setAction("sg.bigo.sdk.push.gcm.GCM_UNREGISTERED");
                intent.putExtra("reg_id", "");
                PushUtil.startServiceWithWakeLock(context, intent);
                // The token is cleared only when a service class exists, so with none, later
                // errors keep passing the check above.
                PushTokenManager.getInstance().saveToken("");
            }
        }

    }

    @Override
    protected void onRegistered(Context context, String registrationId)
    {
        DebugLogger.info(TAG, "GCMIntentService#onRegistered s=" + registrationId);
        Class clazz = PushConfig.getServiceClass();
        if (clazz != null)
        {
            Intent intent = new Intent(context, clazz);
            intent.setAction("sg.bigo.sdk.push.gcm.GCM_REGISTERED");
            intent.putExtra("reg_id", registrationId);
            PushUtil.startServiceWithWakeLock(context, intent);
        }

    }

    @Override
    protected void onUnregistered(Context context, String registrationId)
    {
        DebugLogger.info(TAG, "GCMIntentService#onUnregistered s=" + registrationId);
        Class clazz = PushConfig.getServiceClass();
        if (clazz != null)
        {
            Intent intent = new Intent(context, clazz);
            intent.setAction("sg.bigo.sdk.push.gcm.GCM_UNREGISTERED");
            intent.putExtra("reg_id", registrationId);
            PushUtil.startServiceWithWakeLock(context, intent);
        }

    }

    @Override
    protected void onDeletedMessages(Context context, int total)
    {
        DebugLogger.info(TAG, "GCMIntentService#onDeletedMessages total=" + total);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId)
    {
        DebugLogger.info(TAG, "GCMIntentService#onRecoverableError errorId=" + errorId);
        // Logging only; the retry decision is left to the base class.
        return super.onRecoverableError(context, errorId);
    }

}
