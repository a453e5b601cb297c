/*
 * Renders each Comment as a two-line platform row, with the text on top and, below it, the name of
 * the comment's type drawn in that type's colour.
 */
package com.obnorex.whocalled;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A number's comments: the text, and under it the type in the type's colour.
 */
public class CommentAdapter extends SuperAdapter<Comment> {

  public CommentAdapter(NumberActivity c) {
    super(c);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Comment comment = getItem(position);
    if( convertView == null )
      convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
    ((TextView) convertView.findViewById(android.R.id.text1)).setText(comment.text);
    TextView thread = (TextView) convertView.findViewById(android.R.id.text2);
    // comment.thread indexes both U.threads and U.colors, so it must be a valid index into both
    // arrays, or the row throws.
    thread.setText(U.threads[comment.thread]);
    thread.setTextColor(U.colors[comment.thread]);
    return convertView;
  }
}
