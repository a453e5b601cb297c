/*
 * Loads the settings screen from R.xml.settings and disables each checkbox preference named in
 * summariers, prefixing its summary with the only_pro string. On KitKat and newer, block_sms first
 * gets the disabled summary, and the loop then prefixes it too, so it reads only_pro followed by
 * block_sms_summary_disabled. The fragment then registers itself for preference changes.
 */
package com.obnorex.whocalled;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import support.v4.preference.PreferenceFragment;

public class PrefsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

  SharedPreferences sp;
  
  /**
   * Each key must name a CheckBoxPreference in R.xml.settings; findPreference returns null for an
   * unknown key, and the loop would then throw.
   */
  String summariers[] = {
      "monitor_numbers",
    "ignore_known_numbers",
    "block_calls",
    "block_calls_private",
    "block_sms"
  }; 

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.settings);
    // This runs before the loop so the only_pro prefix goes onto the replaced summary rather than
    // being overwritten.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      CheckBoxPreference checkBoxPreference = (CheckBoxPreference)  findPreference("block_sms");
      checkBoxPreference.setEnabled(false);
      checkBoxPreference.setSummary( R.string.block_sms_summary_disabled);
    }
    for(String summary: summariers){
      CheckBoxPreference checkBoxPreference = (CheckBoxPreference)  findPreference(summary);
      checkBoxPreference.setEnabled(false);
      checkBoxPreference.setSummary(getActivity().getString(R.string.only_pro) + " " + checkBoxPreference.getSummary());
    }
    sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
    sp.registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
  }

}
