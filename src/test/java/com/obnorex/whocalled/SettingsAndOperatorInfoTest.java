/*
 * Drives the Main, Settings and OperatorInfo activities under Robolectric and checks what a user
 * sees and what gets stored or started. One test opens settings from the menu and expects five
 * preferences to be disabled, each summary prefixed with the pro-only text. The operator tests
 * fake the SIM operator code, launch OperatorInfo, read and press its dialog, then inspect the
 * started intent and the show_sms_preium_help preference. Helpers such as startMain, started,
 * dialog, settle, prefs and string are inherited from AppTestBase.
 */
package com.obnorex.whocalled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class SettingsAndOperatorInfoTest extends AppTestBase {

  @Test
  public void settingsFromTheMenuAreProOnly() throws Exception {
    Main main = startMain();
    shadowOf(main).clickMenuItem(R.id.settings);
    // Settings is built from the intent that the menu click started, as the app itself would
    // launch it.
    Settings settings = Robolectric.buildActivity(Settings.class, started()).setup().get();
    PrefsFragment prefs = (PrefsFragment) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    // These resource names are paired by index with prefs.summariers, so both must list the same
    // preferences in the same order.
    String[] summaries = {"monitor_numbers_summary", "ignore_known_numbers_summary", "block_calls_summary", "block_calls_private_summary", "block_sms_summary_disabled"};
    for( int i = 0; i < summaries.length; i++ ) {
      Preference preference = prefs.findPreference(prefs.summariers[i]);
      assertFalse(preference.isEnabled());
      // getIdentifier looks each summary up by name at run time and gives 0 for a name that does
      // not exist.
      int summary = settings.getResources().getIdentifier(summaries[i], "string", settings.getPackageName());
      assertEquals(string(R.string.only_pro) + " " + string(summary), preference.getSummary().toString());
    }
  }

  /**
   * The operator code must be set on the shadowed TelephonyManager before the activity is built,
   * so that it is already in place when setup() runs creation.
   */
  static OperatorInfo operatorInfo(String simOperator) {
    TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(tm).setSimOperator(simOperator);
    return Robolectric.buildActivity(OperatorInfo.class).setup().get();
  }

  @Test
  @Config(qualifiers = "pl")
  public void operatorHelpSendsTheOperatorsSms() throws Exception {
    OperatorInfo info = operatorInfo("26002");
    assertEquals(string(R.string.help_1), ((TextView) dialog().getCustomView().findViewById(R.id.text)).getText().toString());
    assertEquals(string(R.string.send_sms), dialog().getActionButton(DialogAction.POSITIVE).getText().toString());
    dialog().getActionButton(DialogAction.POSITIVE).performClick();
    settle();
    Intent sms = started();
    assertEquals(Uri.parse("smsto:8888"), sms.getData());
    assertEquals("START BLOKADA", sms.getStringExtra("sms_body"));
    assertTrue(info.isFinishing());
    // With true as the default, this passes whether the flag was left unset or stored as true.
    assertTrue(prefs().getBoolean("show_sms_preium_help", true));
  }

  @Test
  @Config(qualifiers = "pl")
  public void otherOperatorsGetHelpWithoutSmsAndDontShowIsSaved() throws Exception {
    OperatorInfo info = operatorInfo("26006");
    assertEquals(string(R.string.help_3), ((TextView) dialog().getCustomView().findViewById(R.id.text)).getText().toString());
    ((CheckBox) dialog().getCustomView().findViewById(R.id.dont_show)).setChecked(true);
    // With dont_show checked first, pressing the button is expected to store false and start no
    // intent.
    dialog().getActionButton(DialogAction.POSITIVE).performClick();
    settle();
    assertNull(started());
    // The default of true means this only passes if false was actually written.
    assertFalse(prefs().getBoolean("show_sms_preium_help", true));
    assertTrue(info.isFinishing());
  }

  @Test
  public void withoutAllFeaturesOperatorInfoClosesAtOnce() {
    // Without the pl qualifier, the same operator code is expected to close the activity at once
    // and show no dialog.
    assertTrue(operatorInfo("26002").isFinishing());
    assertNull(dialog());
  }
}
