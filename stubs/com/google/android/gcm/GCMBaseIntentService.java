/* Stands in for the Google Cloud Messaging client library (com.google.android.gcm, not served by Maven Central): the service that receives
 * GCM intents and hands them to the callbacks. */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected void onDeletedMessages(Context context, int total) { }

    protected boolean onRecoverableError(Context context, String errorId) { return true; }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) onDeletedMessages(this, intent.getIntExtra("total_deleted", 0));
            else onMessage(this, intent);
        } else if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
            String id = intent.getStringExtra("registration_id");
            String error = intent.getStringExtra("error");
            // Every error goes straight to onError here. The GCM library first asks
            // onRecoverableError when the error is SERVICE_NOT_AVAILABLE, and retries with backoff
            // if that returns true.
            if (error != null) onError(this, error);
            else if (intent.getStringExtra("unregistered") != null) onUnregistered(this, intent.getStringExtra("unregistered"));
            else if (id != null) onRegistered(this, id);
        }
    }
}
