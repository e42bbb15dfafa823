/*
 * Shows each LoginResponse.Addresses entry in an item_address_physician_detail row with the full
 * address, phone and fax. Taps on the share, address and phone areas go to the matching
 * AddressPhysicianAdapterListener method, and each call passes the address bound to that row. It
 * mirrors AddressDetailAdapter but uses the LoginResponse model, shows fax instead of hours, and
 * puts city, state and zip on the address line.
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
import com.prilenex.listener.AddressPhysicianAdapterListener;
import com.prilenex.model.response.LoginResponse;

import java.util.ArrayList;

public class AddressPhysicialAdapter extends FilterableAdapter<LoginResponse.Addresses, AddressPhysicianAdapterListener> {

    Context context;
    LinearLayoutManager linearLayoutManager;

    public AddressPhysicialAdapter(AddressPhysicianAdapterListener listener, Context context) {
        super(listener);
        this.context = context;
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, final LoginResponse.Addresses addresses) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        // Builds a single line from street, city, state and zip, each joined by ", ". For example,
        // "1 Oak Ave", "Springfield", "IL" and "62701" give "1 Oak Ave, Springfield, IL, 62701".
        itemViewHolder.tvAddress.setText(addresses.getAddress() + ", " + addresses.getCity() +
                ", " + addresses.getState() + ", " + addresses.getZip());
        itemViewHolder.tvPhone.setText(addresses.getPhone());
        // The fax text goes straight to its view. The fax area has no click handler, so only
        // phone, address and share are tappable.
        itemViewHolder.tvFax.setText(addresses.getFax());

        // The listeners are attached again on every bind so that a recycled holder passes on the
        // address it shows now and not a stale one.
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
                .inflate(R.layout.item_address_physician_detail, parent, false);
        // Every view type gets the same row, which keeps the cast in onBindData valid.
        return new AddressPhysicialAdapter.ItemViewHolder(view);
    }

    @Override
    public ArrayList<String> compareFieldValue(LoginResponse.Addresses items, ArrayList<String> searchData) {
        return searchData;
    }

    /**
     * Looks up the item_address_physician_detail views once for each holder.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tvAddress;
        private AppCompatTextView tvPhone;
        private AppCompatTextView tvFax;
        private RelativeLayout rlShare, rlAddress, rlPhone, rlMain;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvPhone = itemView.findViewById(R.id.tv_phone);
            tvFax = itemView.findViewById(R.id.tv_fax);
            rlShare = itemView.findViewById(R.id.rl_share);
            rlAddress = itemView.findViewById(R.id.rl_address);
            rlPhone = itemView.findViewById(R.id.rl_phone);
            rlMain = itemView.findViewById(R.id.rl_data);
        }
    }
}
