/*
 * Shows a dialog only when the all_features resource is true; otherwise the activity finishes at
 * once. The title, help text and positive-button label come from U arrays indexed by the value of
 * U.getOperatorIndex. For indexes 0 to 2, the positive button opens an SMS compose screen with a
 * fixed recipient and body chosen by the index; any other index does nothing. Closing the dialog
 * in any way runs onDismiss, which may save the "don't show" choice and then finishes the
 * activity.
 */
package com.obnorex.whocalled;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

public class OperatorInfo extends ActionBarActivity implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
  SharedPreferences sp;
  /**
   * Index into U.help and U.help_positiveText, and it picks the SMS branch in onPositive.
   */
  int operator;
  boolean all_features;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    U.orientation(this);
    all_features = getResources().getBoolean(R.bool.all_features);
    if(all_features) {
      // sp is assigned only in this branch, which is also the only place the dismiss listener that
      // uses it is attached.
      sp = PreferenceManager.getDefaultSharedPreferences(this);
      operator = U.getOperatorIndex(this);
      new MaterialDialog.Builder(this)
          .title(R.string.sms_premium)
          .customView(R.layout.rate, true)
          .positiveText(U.help_positiveText[operator])
          .negativeText(R.string.cancel)
          .callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
              if(operator == 0) {
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:6000")).putExtra("sms_body", "STOP"));
              } else if(operator == 1) {
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:8888")).putExtra("sms_body", "START BLOKADA"));
              } else if(operator == 2) {
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:6000")).putExtra("sms_body", "LISTA"));
              }
            }

          })
          .dismissListener(this)
          .showListener(this)
          .show();
    }
    else finish();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // The checkbox lives in the R.layout.rate custom view; if it is ticked, show_sms_preium_help
    // is stored as false (key spelled as shown) before the activity finishes.
    if(((CheckBox)((MaterialDialog) dialog).getCustomView().findViewById(R.id.dont_show)).isChecked())
      sp.edit().putBoolean("show_sms_preium_help", false).commit();
    finish();
  }

  /**
   * Fills the help text once the dialog is shown, when its custom view exists.
   */
  @Override
  public void onShow(DialogInterface dialog) {
    ((TextView) ((MaterialDialog) dialog).getCustomView().findViewById(R.id.text)).setText(U.help[operator]);
  }

}
