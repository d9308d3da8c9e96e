package com.selvevik.go.bunnypopbubble;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.messaging.MessageForwardingService;
import com.selvevik.agesignals.AgeSignalsExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: launches the activity that the launch intent
 * names, taps a notification, runs both age checks, and closes the app. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Builds, not yet created, the activity that the app's launch intent resolves to. */
    public static ActivityController<? extends Activity> buildFromLaunchIntent() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        System.out.println("Launching " + launch.getComponent().flattenToString());
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<? extends Activity> controller = buildFromLaunchIntent().create().start().resume();
        System.out.println("Resumed " + controller.get());

        System.out.println("Tapping a notification");
        Intent tapped = new Intent(Intent.ACTION_VIEW).putExtra("from", "example-sender")
                .putExtra("google.message_id", "0:1766000000");
        controller.newIntent(tapped);
        Intent forwarded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (forwarded != null) {
            Robolectric.buildService(MessageForwardingService.class, forwarded).create()
                    .startCommand(0, 1);
        }

        AgeSignalsExample.run(controller.get());

        controller.pause().stop().destroy();
        System.out.println("Closed " + controller.get());
    }
}
