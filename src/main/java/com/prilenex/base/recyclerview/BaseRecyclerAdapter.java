package com.prilenex.base.recyclerview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Base implementation of a Recyclerview adapter
 * <p>
 *
 * @param <ItemType> Models for each View
 */
public abstract class BaseRecyclerAdapter<ItemType, Listener extends RecyclerBaseListener<ItemType>>
    extends RecyclerView.Adapter {
  //List rendered on the screen
  public List<ItemType> originalList =  new ArrayList<>();

  /**
   * May be null; then rows are bound without a click handler.
   */
  @Nullable
  private Listener baseAdapterListener;

  /**
   * View type codes. Null entries in originalList map to PROGRESS_VIEW; all other entries map to
   * NORMAL_VIEW.
   */
  public static final int NORMAL_VIEW = 496;
  public static final int PROGRESS_VIEW = 960;

  /**
   * Constructor for BaseAdapter.
   *
   * @param baseAdapterListener listener for events.
   */
  public BaseRecyclerAdapter(Listener baseAdapterListener) {
    this.baseAdapterListener = baseAdapterListener;
  }

  /**
   * The click reports the position and item captured at bind time. Rebinding the holder replaces
   * the handler.
   */
  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
    final ItemType itemType = originalList.get(position);
    if (getListener() != null) {
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          getListener().onRecyclerItemClick(position, itemType);
        }
      });
    }
    bindData(position, itemType, holder);
  }

  /**
   * Override this method to bind data to your own view.
   *
   * @param position Position of the view.
   * @param itemType ItemType to be bound.
   * @param holder recycler holder.
   */
  public abstract void bindData(int position, ItemType itemType, RecyclerView.ViewHolder holder);

  /**
   * A null entry is the loading placeholder added by addProgressView.
   */
  @Override public int getItemViewType(int position) {
    ItemType item = getItem(position);
    return (item == null) ? PROGRESS_VIEW : NORMAL_VIEW;
  }

  @Override public int getItemCount() {
    return originalList.size();
  }

  /**
   * add one item
   *
   * @param item item to be added
   */
  public void addItem(ItemType item) {
    originalList.add(item);
    // The new item is last, so for example a size of 5 gives inserted position 4.
    notifyItemInserted(originalList.size() - 1);
  }

  /**
   * Add all items into the adapter.
   *
   * @param list all items
   */
  public void addItems(List<ItemType> list) {
    originalList.addAll(list);
    notifyDataSetChanged();
  }

  /**
   * Add Progress View. Generally used while loading items. Remove it with {@link #removeProgressView()} when you are
   * done with loading items.
   */
  public void addProgressView() {
    // Null marks the progress row; bindData receives null for it.
    originalList.add(null);
    notifyDataSetChanged();
  }

  /**
   * Remove Progress View. Generally used for {@link #addProgressView()}
   */
  public void removeProgressView() {
    // Removes only the first null entry; a list with no null is left unchanged.
    originalList.remove(null);
    notifyDataSetChanged();
  }

  /**
   * update an item by given index.
   *
   * @param position item index
   * @param item replaced item
   */
  public void updateItemAt(int position, ItemType item) {
    // Positions at or past the end are ignored without notifying.
    if (originalList.size() > position) {
      originalList.set(position, item);
      notifyDataSetChanged();
    }
  }

  /**
   * remove last item
   */
  public void removeLastItem() {
    if (originalList.size() > 0) {
      originalList.remove(originalList.size() - 1);
      notifyDataSetChanged();
    }
  }

  /**
   * remove an item by given index.
   *
   * @param position index
   */
  public void removeItemAt(int position) {
    // Out-of-range positions are ignored without notifying.
    if (originalList.size() > position && position >= 0) {
      originalList.remove(position);
      notifyDataSetChanged();
    }
  }

  /**
   * Remove all items
   */
  public void removeAllItem() {
    // An empty list skips the notification.
    if (originalList.size() > 0) {
      originalList.clear();
      notifyDataSetChanged();
    }
  }

  /**
   * Get an item from the original list.
   *
   * @param positon position of the item.
   * @return item or null if this is a {@link #PROGRESS_VIEW}
   */
  public ItemType getItem(int positon) {
    return originalList.get(positon);
  }

  /**
   * Get assigned listener
   *
   * @return listener
   */
  public Listener getListener() {
    return baseAdapterListener;
  }

  /**
   * Get the list of items shown by the adapter
   *
   * @return original list
   */
  public List<ItemType> getOriginalList() {
    // This is the live list, so edits made through it are not announced to the RecyclerView.
    return originalList;
  }

  /**
   * Replace all items with the given filtered list
   *
   * @param items filtered list to be added
   */
  public void filterItems(List<ItemType> items) {
    // The list is cleared and announced before the null check, so a null argument still leaves the
    // adapter empty.
    originalList.clear();
    notifyDataSetChanged();
    if (items == null) {
      throw new IllegalArgumentException("Cannot add `null` originalList to the Recycler adapter");
    }
    originalList.addAll(items);
    // After the clear the start is always 0, so for example 3 items announce positions 0 to 2.
    notifyItemRangeInserted(originalList.size() - items.size(), items.size());
  }
}
