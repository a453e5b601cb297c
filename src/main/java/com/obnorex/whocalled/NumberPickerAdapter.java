/*
 * Keeps the numbers in the inherited data list and the display names in a parallel names list. A
 * row shows the name above the number, while getItem returns only the number.
 */
package com.obnorex.whocalled;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Numbers to pick from (call log, SMS): getItem gives the number; each row shows name and number.
 */
public class NumberPickerAdapter extends SuperAdapter<String> {
  ArrayList<String> names = new ArrayList<String>();

  public NumberPickerAdapter(Main c) {
    super(c);
  }

  /**
   * Appends to both lists together, so names at position i belongs to the number at position i,
   * which is how getView pairs them.
   */
  public void add(String number, String name) {
    add(number);
    names.add(name);
    // Refreshes the shown list after each pair is added.
    notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if( convertView == null )
      convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
    ((TextView) convertView.findViewById(android.R.id.text1)).setText(names.get(position));
    ((TextView) convertView.findViewById(android.R.id.text2)).setText(getItem(position));
    return convertView;
  }
}
