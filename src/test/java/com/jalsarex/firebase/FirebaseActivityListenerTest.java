/*
 * Tests how a new intent reaching the launched activity is passed on to the messaging service. An
 * intent with both a sender and a message id must start the service with the receive action and
 * with the tapped intent's data and extras. That intent must also become the activity's intent. An
 * intent without a sender starts nothing, though one carrying a message id still becomes the
 * activity's intent.
 */
package com.jalsarex.firebase;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.MessageForwardingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.selvevik.go.bunnypopbubble.AppStart.buildFromLaunchIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirebaseActivityListenerTest {

    /**
     * Its shadow records each startService call in order, and the test reads them from there.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tappedNotificationIsForwardedToTheMessagingService() throws Exception {
        // The activity is fully resumed, so newIntent goes through the usual onNewIntent path.
        ActivityController<? extends Activity> controller = buildFromLaunchIntent().create().start().resume();
        Intent tapped = new Intent(Intent.ACTION_VIEW, Uri.parse("app://open"))
                .putExtra("from", "sender-1").putExtra("google.message_id", "0:42").putExtra("text", "hello");

        controller.newIntent(tapped);

        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(MessageForwardingService.class.getName(), forwarded.getComponent().getClassName());
        // The forwarded intent carries the receive action rather than the tapped intent's view
        // action.
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
        assertEquals(tapped.getData(), forwarded.getData());
        assertEquals("0:42", forwarded.getStringExtra("google.message_id"));
        assertEquals("hello", forwarded.getStringExtra("text"));
        // The tapped intent replaces the launch intent as the activity's intent.
        assertSame(tapped, controller.get().getIntent());

        // The plain message_id key is accepted in place of google.message_id.
        controller.newIntent(new Intent(Intent.ACTION_VIEW).putExtra("from", "sender-1").putExtra("message_id", "0:44"));
        assertEquals("0:44", shadowOf(app).getNextStartedService().getStringExtra("message_id"));
    }

    @Test
    public void intentWithoutSenderOrMessageIdIsNotForwarded() throws Exception {
        ActivityController<? extends Activity> controller = buildFromLaunchIntent().create().start().resume();
        Intent launchIntent = controller.get().getIntent();

        // With no sender and no id, the activity keeps its launch intent.
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        assertSame(launchIntent, controller.get().getIntent());

        // A message id without a sender is not forwarded under either key, yet the second such
        // intent still becomes the activity's intent.
        controller.newIntent(new Intent(Intent.ACTION_VIEW).putExtra("google.message_id", "0:45"));
        Intent serverId = new Intent(Intent.ACTION_VIEW).putExtra("message_id", "0:43");
        controller.newIntent(serverId);
        assertSame(serverId, controller.get().getIntent());

        // Null means no service was started at any point in this test.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
