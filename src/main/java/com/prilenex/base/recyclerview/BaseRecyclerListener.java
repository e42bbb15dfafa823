package com.prilenex.base.recyclerview;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

/**
 * Base Listener for communication
 * <p>
 *
 * @param <T> Item Type for communication
 */

public interface BaseRecyclerListener<T> extends RecyclerBaseListener<T> {
  /**
   * RecyclerView onItemClick.
   *
   * @param position The position of the item within the adapter's data set.
   * @param item Item model.
   */
  void onRecyclerItemClick(int position, @Nullable T item);

  /**
   * Show routine while recycler view is empty :(
   *
   * @param textResId Text to be shown.
   */
  void showEmptyDataView(@StringRes int textResId);
}
