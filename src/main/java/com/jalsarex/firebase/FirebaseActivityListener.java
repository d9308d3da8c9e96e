/*
 * Checks each new intent for a sender and a message id and, when both are present, rebuilds it as
 * a receive intent and queues it on the messaging forwarding service. The intent then becomes the
 * activity's current intent. Before creation, the activity's player is cleared.
 */
package com.jalsarex.firebase;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.MessageForwardingService;
import com.jalsarex.core.CustomActivityListener;

public class FirebaseActivityListener extends CustomActivityListener {

    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_MESSAGE_ID_KEY = "google.message_id";
    private static final String EXTRA_MESSAGE_ID_KEY_SERVER = "message_id";

    @Override
    public void onNewIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        // An intent without extras returns here, so setIntent below is skipped for it.
        if (extras == null) {
            return;
        }
        String from = extras.getString(EXTRA_FROM);
        String msgId = extras.getString(EXTRA_MESSAGE_ID_KEY);
        // The second id key is read only when the first is absent.
        if (msgId == null) {
            msgId = extras.getString(EXTRA_MESSAGE_ID_KEY_SERVER);
        }
        if (from != null && msgId != null) {
            // Forward the notification intent to the messaging service.
            Intent wrappedIntent = new Intent(activity, MessageForwardingService.class);
            wrappedIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
            // Extras and data are both copied, so the service gets the whole payload.
            wrappedIntent.putExtras(intent);
            wrappedIntent.setData(intent.getData());

            MessageForwardingService.enqueueWork(activity, wrappedIntent);
        }

        activity.setIntent(intent);
    }

    @Override
    public void onWillCreate(Bundle savedInstanceState) {
        activity.ClearUnityPlayer();
    }
}
