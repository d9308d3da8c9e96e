/*
 * Checks under Robolectric that the activity named by the launch intent passes each lifecycle
 * callback to every listener, in list order. Two recorders are added after the activity is built
 * but before it is created. Each recorder writes one tagged line per hook into a single shared
 * list. After the activity is driven through a full life, the test compares that list with the
 * expected sequence.
 */
package com.jalsarex.core;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.selvevik.go.bunnypopbubble.AppStart.buildFromLaunchIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {

    /**
     * Both recorders share this list, so its order captures both the order of callbacks and the
     * order of listeners within each callback.
     */
    private final List<String> calls = new ArrayList<>();

    private class Recorder extends CustomActivityListener {
        private final String name;

        Recorder(String name) { this.name = name; }

        @Override public void onWillCreate(Bundle b) {
            // The decor view is null until content is set, so this line shows whether the player
            // view exists yet.
            calls.add(name + " willCreate, content " + activity.getWindow().peekDecorView());
        }
        @Override public void onCreate(Bundle b) { calls.add(name + " create"); }
        @Override public void onStart() { calls.add(name + " start"); }
        @Override public void onResume() { calls.add(name + " resume"); }
        @Override public void onConfigurationChanged(Configuration c) { calls.add(name + " configurationChanged"); }
        @Override public void onTrimMemory(int level) { calls.add(name + " trimMemory " + level); }
        @Override public void onPause() { calls.add(name + " pause"); }
        @Override public void onStop() { calls.add(name + " stop"); }
        @Override public void onRestart() { calls.add(name + " restart"); }
        @Override public void onDestroy() { calls.add(name + " destroy"); }
    }

    @Test
    public void launchedActivityHandsEveryCallbackToEachListenerInOrder() throws Exception {
        ActivityController<? extends Activity> controller = buildFromLaunchIntent();
        // The cast holds only if the launch intent resolves to CustomActivity; otherwise the test
        // fails with a ClassCastException.
        CustomActivity activity = (CustomActivity) controller.get();
        for (String name : Arrays.asList("first", "second")) {
            Recorder recorder = new Recorder(name);
            recorder.SetCustomActivity(activity);
            // Appended after the Firebase listener, which records nothing here, so only these two
            // recorders appear in the expected list.
            activity.listeners.add(recorder);
        }

        controller.create().start().resume();
        // Once created, the decor view exists, which shows that willCreate saw the state before
        // any content was set.
        assertTrue(activity.getWindow().peekDecorView() != null);
        activity.onConfigurationChanged(new Configuration());
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // restart runs onRestart and then onStart, which is why start appears twice in the
        // expected list.
        controller.pause().stop().restart().destroy();

        List<String> expected = new ArrayList<>();
        for (String step : Arrays.asList("willCreate, content null", "create", "start", "resume",
                "configurationChanged", "trimMemory 20", "pause", "stop", "restart", "start", "destroy")) {
            expected.add("first " + step);
            expected.add("second " + step);
        }
        assertEquals(expected, calls);
    }
}
