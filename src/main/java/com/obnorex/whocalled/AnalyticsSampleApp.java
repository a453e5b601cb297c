/*
 * Builds the analytics tracker from the tracker_id string on the first request and returns that
 * same tracker afterwards; the method is synchronized, so concurrent first requests cannot create
 * two trackers.
 */
package com.obnorex.whocalled;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: hands the screens their analytics tracker.
 */
public class AnalyticsSampleApp extends Application {

  public enum TrackerName {
    APP_TRACKER
  }

  Tracker tracker;

  public synchronized Tracker getTracker(TrackerName trackerId) {
    if( tracker == null )
      tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.tracker_id));
    return tracker;
  }
}
