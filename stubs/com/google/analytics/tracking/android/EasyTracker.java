package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics library's EasyTracker: one tracker per application, which records
 * and logs each activity start and stop ("MainActivity start") in place of sending it.
 */
public class EasyTracker {

    private static EasyTracker instance;

    private final Context application;
    public final List<String> hits = new ArrayList<>();

    private EasyTracker(Context application) {
        this.application = application;
    }

    public static EasyTracker getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new EasyTracker(context.getApplicationContext());
        }
        return instance;
    }

    public void activityStart(Activity activity) {
        record(activity, "start");
    }

    public void activityStop(Activity activity) {
        record(activity, "stop");
    }

    private void record(Activity activity, String event) {
        String hit = activity.getClass().getSimpleName() + " " + event;
        hits.add(hit);
        Log.i("EasyTracker", hit);
    }
}
