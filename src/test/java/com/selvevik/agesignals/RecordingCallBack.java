/*
 * Turns each age-check callback into one space-separated line, keeps it in a public list in call
 * order and prints it, so tests can compare outcomes as plain strings.
 */
package com.selvevik.agesignals;

import java.util.ArrayList;
import java.util.List;

/** Keeps each outcome of an age check as one line of text, and prints it. */
public class RecordingCallBack implements AgeSignalsCallBack {

    /**
     * Public and never cleared, so one instance keeps collecting outcomes across checks.
     */
    public final List<String> outcomes = new ArrayList<>();

    private void record(String outcome) {
        outcomes.add(outcome);
        System.out.println("Age check: " + outcome);
    }

    @Override
    public void onSupervised(Integer ageLower, Integer ageUpper, String result, String id,
            String mostRecentApprovalDate) {
        // Concatenation turns a null argument into the text null, so missing values show up as
        // null in the line.
        record("onSupervised " + ageLower + " " + ageUpper + " " + result + " " + id + " "
                + mostRecentApprovalDate);
    }

    @Override
    public void onVerified() {
        record("onVerified");
    }

    @Override
    public void onUnknown(String status) {
        record("onUnknown " + status);
    }

    @Override
    public void onError(String errorMessage) {
        record("onError " + errorMessage);
    }
}
