/*
 * Keeps the items in an ArrayList that a subclass may replace, and answers count, item and id from
 * it; subclasses supply only getView, using the shared inflater.
 */
package com.obnorex.whocalled;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the list adapters: a list of items that the subclasses show.
 */
public abstract class SuperAdapter<T> extends BaseAdapter {
  Context context;
  LayoutInflater inflater;
  ArrayList<T> data = new ArrayList<T>();

  public SuperAdapter(Context c) {
    context = c;
    inflater = LayoutInflater.from(c);
  }

  /**
   * Neither add nor clear notifies observers, so a shown list changes only after
   * notifyDataSetChanged is called.
   */
  public void add(T item) {
    data.add(item);
  }

  public void clear() {
    data.clear();
  }

  @Override
  public int getCount() {
    return data.size();
  }

  @Override
  public T getItem(int position) {
    return data.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
}
