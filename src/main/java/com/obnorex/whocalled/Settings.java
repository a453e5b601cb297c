/*
 * Hosts PrefsFragment as the whole content view, adding it only on a fresh start, because after
 * recreation the fragment manager restores it.
 */
package com.obnorex.whocalled;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * The settings screen: shows PrefsFragment.
 */
public class Settings extends ActionBarActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if( savedInstanceState == null )
      getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new PrefsFragment()).commit();
  }
}
