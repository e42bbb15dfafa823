package com.prilenex.base.recyclerview;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base of the app's list adapters, on top of BaseRecyclerAdapter's list, listener and progress
 * row. Subclasses create their holders in onCreateViewHolder(parent, viewType) and fill them in
 * onBindData, which the progress row (a null item) never reaches.
 *
 * @param <ItemType> Models for each View
 */
public abstract class FilterableAdapter<ItemType, Listener extends BaseRecyclerListener<ItemType>>
        extends BaseRecyclerAdapter<ItemType, Listener> {

    public FilterableAdapter(Listener listener) {
        super(listener);
    }

    @Override
    public void bindData(int position, ItemType item, RecyclerView.ViewHolder holder) {
        if (item != null) {
            onBindData(holder, item);
        }
    }

    public abstract void onBindData(RecyclerView.ViewHolder holder, ItemType item);

    /**
     * Adds the item's searchable values to searchData and returns it.
     */
    public abstract ArrayList<String> compareFieldValue(ItemType item, ArrayList<String> searchData);
}
