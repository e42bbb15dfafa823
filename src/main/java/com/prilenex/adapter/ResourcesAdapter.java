/*
 * Shows each ResourceCategory as a row that expands. The header line shows the category name and a
 * plus or minus icon, and under it is a nested list of the category's resources, built by
 * SubResourcesAdapter. The category's isSelected flag decides whether that nested part is shown,
 * and a tap on the header goes to onCityClick with the row's position and category. A tap inside
 * the nested list goes up through SubResourcesAdapter to onMainClick on this adapter's listener,
 * which gives a chain from category to resource to address.
 */
package com.prilenex.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilenex.R;
import com.prilenex.base.recyclerview.FilterableAdapter;
import com.prilenex.listener.ResourceAdapterListener;
import com.prilenex.listener.SubResourceAdapterListener;
import com.prilenex.model.response.Resource;
import com.prilenex.model.response.ResourceCategory;

import java.util.ArrayList;

public class ResourcesAdapter extends FilterableAdapter<ResourceCategory, ResourceAdapterListener> {

    Context context;
    /**
     * Overwritten on every bind, so it holds only the manager made for the row bound most
     * recently.
     */
    LinearLayoutManager linearLayoutManager;

    public ResourcesAdapter(ResourceAdapterListener listener, Context context) {
        super(listener);
        this.context = context;
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, ResourceCategory category) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        itemViewHolder.tvName.setText(category.getName());
        // A new manager is made for each bind because a RecyclerView layout manager can be
        // attached to only one RecyclerView at a time.
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        itemViewHolder.rvSubResource.setLayoutManager(linearLayoutManager);
        // Turned off so that scroll gestures inside the nested list go to the outer list rather
        // than scrolling the inner one on its own.
        itemViewHolder.rvSubResource.setNestedScrollingEnabled(false);
        // A fresh inner adapter is built on every bind. Only onMainClick is forwarded, so row
        // clicks and empty-data notices from the inner list go nowhere.
        SubResourcesAdapter subResourcesAdapter = new SubResourcesAdapter(new SubResourceAdapterListener() {
            @Override
            public void onRecyclerItemClick(int position, @Nullable Resource item) {

            }

            @Override
            public void showEmptyDataView(int size) {

            }

            @Override
            public void onMainClick(Resource item) {
                getListener().onMainClick(item);
            }
        }, context);

        // The resources are loaded before setAdapter, so the inner list already has its items when
        // it is attached.
        subResourcesAdapter.addItems(category.getResources());
        itemViewHolder.rvSubResource.setAdapter(subResourcesAdapter);

        // Whether the row is expanded is read from the model, not kept in the holder, so it
        // survives recycling. This adapter never changes isSelected, so the row only changes when
        // the flag changes and the row is bound again.
        if (category.isSelected()) {
            itemViewHolder.rlBelow.setVisibility(View.VISIBLE);
            itemViewHolder.ivIcon.setImageResource(R.drawable.icon_minus);
        } else {
            itemViewHolder.rlBelow.setVisibility(View.GONE);
            itemViewHolder.ivIcon.setImageResource(R.drawable.icon_plus);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_resource, parent, false);
        return new ResourcesAdapter.ItemViewHolder(view);
    }

    @Override
    public ArrayList<String> compareFieldValue(ResourceCategory items, ArrayList<String> searchData) {
        return searchData;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tvName;
        RecyclerView rvSubResource;
        RelativeLayout rlBelow;
        ImageView ivIcon;
        RelativeLayout rlCity;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name);
            rvSubResource = itemView.findViewById(R.id.rv_sub_resources);
            rlBelow = itemView.findViewById(R.id.rl_below_data);
            ivIcon = itemView.findViewById(R.id.iv_arow);
            rlCity = itemView.findViewById(R.id.rl_city);

            // Set once, when the holder is created, rather than on each bind. It reads
            // getAdapterPosition at tap time, so it reports the row's current position and item
            // even after rows move.
            rlCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getListener().onCityClick(getAdapterPosition(), getItem(getAdapterPosition()));
                }
            });

        }
    }
}
