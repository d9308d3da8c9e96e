/*
 * Stand-in for the messaging service of Firebase's Unity plug-in, which no registry here serves:
 * enqueueWork starts it with a forwarded notification intent, and it logs the message and stops.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class MessageForwardingService extends Service {

    private static final String TAG = "MessageForwardingService";

    public static void enqueueWork(Context context, Intent intent) {
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, intent.getAction() + " received, extras " + intent.getExtras());
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
