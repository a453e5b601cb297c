package com.obnorex.whocalled;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The blacklist: its data is Main's list itself, so it follows every change made to it.
 */
public class BlockedAdapter extends SuperAdapter<String> {

  public BlockedAdapter(Main c) {
    super(c);
    data = c.list;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if( convertView == null )
      convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
    ((TextView) convertView).setText(getItem(position));
    return convertView;
  }
}
