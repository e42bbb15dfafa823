/*
 * Callback through which BaseRecyclerAdapter reports a clicked row's position and item.
 */
package com.prilenex.base.recyclerview;

public interface RecyclerBaseListener<T> {

  void onRecyclerItemClick(int position, T item);
}
