package com.obnorex.whocalled;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command, not a test: with the web-service stand-in running, starts the
 * launcher activity that the manifest names, as the host does, and prints what the screen shows.
 */
public class Start extends AppTestBase {

  @Test
  public void start() throws Exception {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.obnorex.whocalled");
    Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    settle();
    System.out.println("== " + launch.getComponent().getShortClassName());
    print(activity.getWindow().getDecorView());
    Dialog dialog = ShadowDialog.getLatestDialog();
    if( dialog != null && dialog.isShowing() ) {
      System.out.println("== dialog");
      print(dialog.getWindow().getDecorView());
    }
  }

  static void print(View v) {
    if( v.getVisibility() != View.VISIBLE )
      return;
    if( v instanceof TextView && ((TextView) v).getText().length() > 0 )
      System.out.println(((TextView) v).getText());
    if( v instanceof ViewGroup )
      for( int i = 0; i < ((ViewGroup) v).getChildCount(); i++ )
        print(((ViewGroup) v).getChildAt(i));
  }
}
