/*
 * Fills an item_premium_numbers row from a Number: its number, its comment, and a badge showing
 * the comment type's name on that type's colour.
 */
package com.obnorex.whocalled;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Last commented numbers: the number, the comment and its type in the type's colour.
 */
public class LastCommentedAdapter extends SuperAdapter<Number> {

  public LastCommentedAdapter(Main c) {
    super(c);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Number numer = getItem(position);
    if( convertView == null )
      convertView = inflater.inflate(R.layout.item_premium_numbers, parent, false);
    ((TextView) convertView.findViewById(R.id.number)).setText(numer.number);
    ((TextView) convertView.findViewById(R.id.comment)).setText(numer.comment);
    // The view with id price is used here as the type badge, and U.colors[thread] goes on its
    // background rather than its text, unlike CommentAdapter.
    TextView thread = (TextView) convertView.findViewById(R.id.price);
    thread.setText(U.threads[numer.thread]);
    thread.setBackgroundColor(U.colors[numer.thread]);
    return convertView;
  }
}
