/*
 * Binds each Resource to an item_sub_resource row that holds a nested list of the resource's
 * addresses, built by AddressAdapter with the resource's name. A tap on the row and a tap on any
 * address inside it both report the same Resource to onMainClick. The caller therefore learns
 * which resource was tapped but not which address. ResourcesAdapter creates one of these for each
 * category row.
 */
package com.prilenex.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilenex.R;
import com.prilenex.base.recyclerview.FilterableAdapter;
import com.prilenex.listener.AddressAdapterListener;
import com.prilenex.listener.SubResourceAdapterListener;
import com.prilenex.model.response.Resource;

import java.util.ArrayList;

public class SubResourcesAdapter extends FilterableAdapter<Resource, SubResourceAdapterListener> {
    Context context;
    LinearLayoutManager linearLayoutManager;

    public SubResourcesAdapter(SubResourceAdapterListener listener, Context context) {
        super(listener);
        this.context = context;
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, final Resource resource) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;


        // A new layout manager is made for each bind, because one manager cannot serve two
        // RecyclerViews. The field keeps only the latest one.
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        itemViewHolder.rvAddress.setLayoutManager(linearLayoutManager);
        // Turned off so that scrolling inside the address list goes to the enclosing lists.
        itemViewHolder.rvAddress.setNestedScrollingEnabled(false);
        // A fresh AddressAdapter is built on every bind. Of its listener methods, only onMainClick
        // forwards anything, and the others ignore share, address, phone, row-click and empty-data
        // calls.
        AddressAdapter addressAdapter = new AddressAdapter(new AddressAdapterListener() {
            @Override
            public void onRecyclerItemClick(int position, @Nullable Resource.Addresses item) {
            }

            @Override
            public void showEmptyDataView(int size) {
            }

            @Override
            public void onMainClick(Resource.Addresses addresses) {
                // Passes the enclosing resource, not the tapped address, so a tap anywhere in the
                // nested list means the same as a tap on the row.
                getListener().onMainClick(resource);
            }

            @Override
            public void onShareClick(Resource.Addresses item) {
            }

            @Override
            public void onAddressClick(Resource.Addresses item) {

            }

            @Override
            public void onPhoneClick(Resource.Addresses item) {

            }
        }, context, resource.getName());

        // The addresses are added before setAdapter, so the nested list starts out filled.
        addressAdapter.addItems(resource.getAddresses());
        itemViewHolder.rvAddress.setAdapter(addressAdapter);

        // Replaced on every bind so that a reused holder reports the resource it shows now.
        itemViewHolder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onMainClick(resource);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sub_resource, parent, false);
        return new SubResourcesAdapter.ItemViewHolder(view);
    }

    @Override
    public ArrayList<String> compareFieldValue(Resource items, ArrayList<String> searchData) {
        return searchData;
    }

    /**
     * Finds the nested address list and the tappable row container once for each holder.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rvAddress;
        private RelativeLayout rlMain;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            rvAddress = itemView.findViewById(R.id.rv_address);
            rlMain = itemView.findViewById(R.id.rl_data);
        }
    }

}
