/*
 * Tests AgeSignals on both of its sources and what each result makes the callback report. For the
 * Play check, a shadow of the manager factory hands out the library's fake manager, preset with
 * one result or exception. The shadow counts each create call as one request, and the main looper
 * is idled so the result arrives. For the provider check, a fresh provider is registered under a
 * test authority and given one row, or none.
 */
package com.selvevik.agesignals;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.amazon.agesignals.AgeSignalsProvider;
import com.google.android.play.agesignals.AgeSignalsException;
import com.google.android.play.agesignals.AgeSignalsManager;
import com.google.android.play.agesignals.AgeSignalsManagerFactory;
import com.google.android.play.agesignals.AgeSignalsResult;
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AgeSignalsTest.ShadowAgeSignalsManagerFactory.class)
public class AgeSignalsTest {

    /** Puts the library's own fake in place of the Play Store, and counts the requests. */
    @Implements(value = AgeSignalsManagerFactory.class, isInAndroidSdk = false)
    public static class ShadowAgeSignalsManagerFactory {
        /**
         * Static, so it must be set before AgeSignals asks the factory for a manager; checkOnPlay
         * replaces it on every call.
         */
        static FakeAgeSignalsManager manager;
        /**
         * Counts factory calls; the retry test reads this count as the number of requests made.
         */
        static int requests;

        @Implementation
        protected static AgeSignalsManager create(Context context) {
            requests++;
            return manager;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final RecordingCallBack callBack = new RecordingCallBack();

    private List<String> checkOnPlay(AgeSignalsResult result, AgeSignalsException error) {
        // Reset so the count covers only this one check.
        ShadowAgeSignalsManagerFactory.requests = 0;
        ShadowAgeSignalsManagerFactory.manager = new FakeAgeSignalsManager();
        // Exactly one of result or error is preset: a null error means the check succeeds with the
        // given result.
        if (error == null) {
            ShadowAgeSignalsManagerFactory.manager.setNextAgeSignalsResult(result);
        } else {
            ShadowAgeSignalsManagerFactory.manager.setNextAgeSignalsException(error);
        }
        new AgeSignals(context).checkAgeSignalsAndroid(callBack);
        ShadowLooper.idleMainLooper();
        // The same list is returned on every call, so a second check in one test adds to the
        // outcomes of the first.
        return callBack.outcomes;
    }

    @Test
    public void playSupervisedResultReportsItsValues() {
        AgeSignalsResult result = AgeSignalsResult.builder().setUserStatus(2).setAgeLower(13)
                .setInstallId("install-1")
                .setMostRecentApprovalDate(new GregorianCalendar(2026, Calendar.MARCH, 9).getTime())
                .build();
        // The upper age is never set and is expected as -1. The approval date is expected in
        // year-month-day form.
        assertEquals(Collections.singletonList(
                "onSupervised 13 -1 SUPERVISED_APPROVAL_PENDING install-1 2026-03-09"),
                checkOnPlay(result, null));
    }

    @Test
    public void playStatusOutsideTheKnownOnesIsUnknown() {
        // A status the test names nowhere is expected to be reported as its raw number.
        assertEquals(Collections.singletonList("onUnknown 7"),
                checkOnPlay(AgeSignalsResult.builder().setUserStatus(7).build(), null));
    }

    @Test
    public void playRetriesAllButInternalAndNotOwnedErrorsUpToFourRequests() {
        // The first error ends after a single request.
        checkOnPlay(null, new AgeSignalsException(-9));
        assertEquals(1, ShadowAgeSignalsManagerFactory.requests);
        checkOnPlay(null, new AgeSignalsException(-3));
        // The second error reaches four requests, so only some errors are retried. Because the
        // list is shared, it then holds one error per check, in order.
        assertEquals(4, ShadowAgeSignalsManagerFactory.requests);
        assertEquals(Arrays.asList("onError APP_NOT_OWNED", "onError NETWORK_ERROR"), callBack.outcomes);
    }

    private List<String> checkOnProvider(ContentValues row) {
        // Registering again in each call gives a fresh provider that holds no row.
        AgeSignalsProvider provider =
                Robolectric.setupContentProvider(AgeSignalsProvider.class, "test.agesignals");
        // With a null row the provider stays empty, so its query returns a cursor with no rows.
        if (row != null) {
            provider.insert(Uri.parse("content://test.agesignals/result"), row);
        }
        // The path is joined to the authority, which gives the same uri the row was inserted
        // under.
        new AgeSignals(context).checkAgeSignalsAmazon(callBack, "/result", "test.agesignals");
        return callBack.outcomes;
    }

    private static ContentValues row(String responseStatus, String userStatus) {
        ContentValues row = new ContentValues();
        row.put("responseStatus", responseStatus);
        row.put("userStatus", userStatus);
        return row;
    }

    @Test
    public void providerSupervisedRowReportsItsValues() {
        ContentValues row = row("SUCCESS", "CONSENT_NOT_GRANTED");
        row.put("ageLower", 13);
        row.put("ageUpper", 15);
        row.put("userId", "user-1");
        row.put("mostRecentApprovalDate", "2026-03-09");
        assertEquals(Collections.singletonList("onSupervised 13 15 CONSENT_NOT_GRANTED user-1 2026-03-09"),
                checkOnProvider(row));
    }

    @Test
    public void providerSuccessWithoutUserStatusIsNotEligible() {
        // An empty status under SUCCESS is expected as NOT_ELIGIBLE rather than as an error.
        assertEquals(Collections.singletonList("onUnknown NOT_ELIGIBLE"), checkOnProvider(row("SUCCESS", "")));
    }

    @Test
    public void providerTransientErrorIsAskedFourTimesThenReported() {
        assertEquals(Collections.singletonList("onError INTERNAL_TRANSIENT_ERROR - Max retries exceeded"),
                checkOnProvider(row("INTERNAL_TRANSIENT_ERROR", null)));
        // Four entries are expected under this tag, matching the four attempts before the check
        // gives up.
        assertEquals(4, ShadowLog.getLogsForTag("AgeSignals-Amazon").size());
    }

    @Test
    public void providerWithoutRowHasNoData() {
        // A missing row is reported as an error, not as an unknown status.
        assertEquals(Collections.singletonList("onError No data available"), checkOnProvider(null));
    }
}
