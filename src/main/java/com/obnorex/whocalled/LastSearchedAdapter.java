/*
 * Shows each Number as a two-line platform row: the number above, and below it the search_count
 * string formatted with the number's searchCount.
 */
package com.obnorex.whocalled;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Last searched numbers: the number and how often it was searched.
 */
public class LastSearchedAdapter extends SuperAdapter<Number> {

  public LastSearchedAdapter(Main c) {
    super(c);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Number numer = getItem(position);
    // A recycled row is reused as is, and both of its texts are overwritten below, so nothing from
    // its previous number stays.
    if( convertView == null )
      convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
    ((TextView) convertView.findViewById(android.R.id.text1)).setText(numer.number);
    ((TextView) convertView.findViewById(android.R.id.text2)).setText(context.getString(R.string.search_count, numer.searchCount));
    return convertView;
  }
}
