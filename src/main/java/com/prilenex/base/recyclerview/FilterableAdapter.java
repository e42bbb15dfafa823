package com.prilenex.base.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Base of the app's list adapters, on top of BaseRecyclerAdapter's list, listener and progress
 * row. Subclasses create their holders in onBindViewHolder(parent, viewType) and fill them in
 * onBindData, which the progress row (a null item) never reaches.
 *
 * @param <ItemType> Models for each View
 */
public abstract class FilterableAdapter<ItemType, Listener extends BaseRecyclerListener<ItemType>>
        extends BaseRecyclerAdapter<ItemType, Listener> {

    public FilterableAdapter(Listener listener) {
        super(listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onBindViewHolder(parent, viewType);
    }

    @Override
    public void bindData(int position, ItemType item, RecyclerView.ViewHolder holder) {
        if (item != null) {
            onBindData(holder, item);
        }
    }

    /**
     * Creates the holder for a row of the given view type.
     */
    public abstract RecyclerView.ViewHolder onBindViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindData(RecyclerView.ViewHolder holder, ItemType item);

    /**
     * Adds the item's searchable values to searchData and returns it.
     */
    public abstract ArrayList<String> compareFieldValue(ItemType item, ArrayList<String> searchData);
}
