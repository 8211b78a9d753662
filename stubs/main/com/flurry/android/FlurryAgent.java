package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics agent, which is not served here. It keeps every session start, end
 * and event it is given, with the event's parameters, and writes each to the Android log.
 */
public class FlurryAgent {
    private static final List<String> RECORDS = new ArrayList<>();

    public static void onStartSession(Context context) {
        record("session start " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        record("session end " + context.getClass().getSimpleName());
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        record("event " + eventId + " " + parameters);
    }

    /** What the agent was given, oldest first. */
    public static List<String> getRecords() {
        return RECORDS;
    }

    private static void record(String line) {
        RECORDS.add(line);
        Log.i("FlurryAgent", line);
    }
}
