/*
 * Shows each Resource.Addresses entry in an item_address_detail row with its address, phone and
 * hours. Taps on the three areas of the row (share, address and phone) become onShareClick,
 * onAddressClick or onPhoneClick calls on the listener. Each call passes the address bound to that
 * row. Unlike AddressAdapter it shows no name and has no divider handling.
 */
package com.prilenex.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilenex.R;
import com.prilenex.base.recyclerview.FilterableAdapter;
import com.prilenex.listener.AddressAdapterListener;
import com.prilenex.model.response.Resource;

import java.util.ArrayList;

public class AddressDetailAdapter extends FilterableAdapter<Resource.Addresses, AddressAdapterListener> {

    Context context;
    LinearLayoutManager linearLayoutManager;

    public AddressDetailAdapter(AddressAdapterListener listener, Context context) {
        super(listener);
        this.context = context;
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, final Resource.Addresses addresses) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        // Joins the first and second address lines with ", ". For example, "12 Main St" and "Suite
        // 4" give "12 Main St, Suite 4".
        itemViewHolder.tvAddress.setText(addresses.getAddress() + ", " + addresses.getAddress_line_2());
        itemViewHolder.tvPhone.setText(addresses.getPhone());
        itemViewHolder.tvhours.setText(addresses.getHours());

        // All three click listeners are replaced on every bind, so a reused holder reports the
        // address it shows now. Each area calls a different listener method, and all of them pass
        // the same address object.
        itemViewHolder.rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onShareClick(addresses);
            }
        });
        itemViewHolder.rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onAddressClick(addresses);
            }
        });
        itemViewHolder.rlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onPhoneClick(addresses);
            }
        });
        
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_address_detail, parent, false);
        // Every view type gets the same detail row, so the cast in onBindData always holds.
        return new AddressDetailAdapter.ItemViewHolder(view);
    }

    @Override
    public ArrayList<String> compareFieldValue(Resource.Addresses items, ArrayList<String> searchData) {
        return searchData;
    }

    /**
     * Finds the text views and the tappable areas of item_address_detail once, when the holder is
     * created.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tvAddress;
        private AppCompatTextView tvPhone;
        private AppCompatTextView tvhours;
        private RelativeLayout rlShare, rlAddress, rlPhone, rlMain;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvPhone = itemView.findViewById(R.id.tv_phone);
            tvhours = itemView.findViewById(R.id.tv_hours);
            rlShare = itemView.findViewById(R.id.rl_share);
            rlAddress = itemView.findViewById(R.id.rl_address);
            rlPhone = itemView.findViewById(R.id.rl_phone);
            rlMain = itemView.findViewById(R.id.rl_data);
        }
    }
}
