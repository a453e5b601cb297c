package com.obnorex.whocalled;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import webservice.WebService;

/**
 * Runs each test with the web-service stand-in on the app's service port, and the app's
 * AsyncTasks on background threads that settle() waits for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
  static final List<Runnable> background = new ArrayList<Runnable>();
  HttpServer server;

  @Before
  public void startService() throws Exception {
    server = WebService.start(8080);
    background.clear();
    ShadowPausedAsyncTask.overrideExecutor(background::add);
  }

  @After
  public void stopService() {
    server.stop(0);
  }

  /** Runs the waiting background tasks one at a time, each on its own thread, then the main looper. */
  static void settle() throws InterruptedException {
    shadowOf(Looper.getMainLooper()).idle();
    while (!background.isEmpty()) {
      Thread task = new Thread(background.remove(0));
      task.start();
      task.join();
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  static SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  }

  static String string(int id, Object... args) {
    return RuntimeEnvironment.getApplication().getString(id, args);
  }

  static MaterialDialog dialog() {
    return (MaterialDialog) ShadowDialog.getLatestDialog();
  }

  /** Main as the launcher starts it, past the disclaimer, with its lists loaded. */
  static Main startMain() throws InterruptedException {
    prefs().edit().putBoolean("privacy_read", true).commit();
    Main main = Robolectric.buildActivity(Main.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    settle();
    return main;
  }

  /** The next activity that the app started. */
  static Intent started() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** Asks the service as the app does, for the tests' data. */
  static void ask(String path) throws Exception {
    U.getJSONFromUrl(RuntimeEnvironment.getApplication(), path);
  }
}
