/*
 * Renders each Number as a list row showing its number, a price label and its comment. Row views
 * are reused through a ViewHolder kept in the view's tag.
 */
package com.obnorex.whocalled;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PremiumNumbersAdapter extends SuperAdapter<Number> {

  public PremiumNumbersAdapter(Main c) {
    super(c);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Number numer = getItem(position);
    ViewHolder holder;

    if( convertView == null ) {
      convertView = inflater.inflate(R.layout.item_premium_numbers, null);
      holder = new ViewHolder();
      holder.numer = (TextView) convertView.findViewById(R.id.number);
      holder.price = (TextView) convertView.findViewById(R.id.price);
      holder.comment = (TextView) convertView.findViewById(R.id.comment);
      convertView.setTag(holder);
    }
    else
      holder = (ViewHolder) convertView.getTag();
    
    holder.numer.setText(numer.number);
    // A price of 0 shows free on U.colors[3], above 5 uses U.colors[5], and anything else uses
    // U.colors[4], so 2.5 and exactly 5 get colors[4] while 6 gets colors[5].
    holder.price.setText(numer.price == 0 ? context.getString(R.string.free) : context.getString( R.string.price_template, numer.price));
    if( numer.price == 0 )
      holder.price.setBackgroundColor(U.colors[3]);
    else {
      if( numer.price > 5 )
        holder.price.setBackgroundColor(U.colors[5]);
      else
        holder.price.setBackgroundColor(U.colors[4]);
    } 
    holder.comment.setText(numer.comment);

    return convertView;
  }

  /**
   * Holds the three looked-up TextViews so recycled rows skip findViewById.
   */
  class ViewHolder {
    TextView numer;
    TextView price;
    TextView comment;
  }

}
