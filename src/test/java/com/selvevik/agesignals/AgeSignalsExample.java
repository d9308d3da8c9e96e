/*
 * Runs both age checks once against test doubles and prints each outcome through the recording
 * callback. The Play check needs the main looper idled before its result is delivered. The
 * provider check needs a row inserted first, under the same authority and path that are later
 * passed to the check.
 */
package com.selvevik.agesignals;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.amazon.agesignals.AgeSignalsProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Plays the part of the game's scripts: runs both age checks and prints what each reports. */
public final class AgeSignalsExample {

    static final String AUTHORITY = "com.amazon.agesignals.example";
    static final String PATH = "/getAgeSignalsResult";

    private AgeSignalsExample() {}

    public static void run(Context context) {
        System.out.println("Age check on Google Play:");
        new AgeSignals(context).checkAgeSignalsAndroid(new RecordingCallBack());
        // Runs the tasks posted to the main thread, so the Play result reaches the callback before
        // the second check starts.
        ShadowLooper.idleMainLooper();

        System.out.println("Age check on the store's content provider:");
        ContentValues row = new ContentValues();
        row.put("responseStatus", "SUCCESS");
        row.put("userStatus", "SUPERVISED");
        row.put("ageLower", 13);
        row.put("ageUpper", 15);
        row.put("userId", "example-user");
        row.put("mostRecentApprovalDate", "2026-11-30");
        // Registers the provider under AUTHORITY and gives it the row, so the check's query reads
        // this row back.
        Robolectric.setupContentProvider(AgeSignalsProvider.class, AUTHORITY)
                .insert(Uri.parse("content://" + AUTHORITY + PATH), row);
        new AgeSignals(context).checkAgeSignalsAmazon(new RecordingCallBack(), PATH, AUTHORITY);
    }
}
