/*
 * Binds each Resource.Addresses entry to an item_address row and reports a tap on the row to the
 * AddressAdapterListener given to the constructor. The name shown on every row comes from the
 * constructor, not from the address, so all rows of one adapter show the same name.
 * SubResourcesAdapter builds one of these for each resource and passes that resource's name.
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

public class AddressAdapter extends FilterableAdapter<Resource.Addresses, AddressAdapterListener> {

    Context context;
    LinearLayoutManager linearLayoutManager;
    /**
     * Set once in the constructor and written into every row, whichever address the row shows.
     */
    String name;

    public AddressAdapter(AddressAdapterListener listener, Context context, String name) {
        super(listener);
        this.context = context;
        this.name = name;
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, final Resource.Addresses addresses) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        itemViewHolder.tvName.setText(name);
        itemViewHolder.tvAddress.setText(addresses.getAddress());
        // Joins city, state and zip with ", ". For example, "Springfield", "IL" and "62701" give
        // "Springfield, IL, 62701".
        itemViewHolder.tvCity.setText(addresses.getCity() + ", " + addresses.getState() + ", " + addresses.getZip());
        itemViewHolder.tvNo.setText(addresses.getPhone());
        itemViewHolder.tvTime.setText(addresses.getHours());

        // Hides the divider only under the last row. With 3 items, position 2 equals 3 - 1 and
        // gets GONE, while positions 0 and 1 get VISIBLE. Both branches are needed because a
        // holder that last showed the final row can be reused for a middle row.
        if (itemViewHolder.getAdapterPosition() == (getItemCount() - 1))
            itemViewHolder.viewLine.setVisibility(View.GONE);
        else
            itemViewHolder.viewLine.setVisibility(View.VISIBLE);

        // A new listener is attached on each bind, so a tap reports the address bound now and not
        // one from an earlier use of this holder.
        itemViewHolder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onMainClick(addresses);

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_address, parent, false);
        return new AddressAdapter.ItemViewHolder(view);
    }

    @Override
    public ArrayList<String> compareFieldValue(Resource.Addresses items, ArrayList<String> searchData) {
        return searchData;
    }

    /**
     * Looks up the item_address views once per holder, so each bind only sets text, visibility and
     * the click listener.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tvAddress;
        private AppCompatTextView tvCity;
        private AppCompatTextView tvNo;
        private AppCompatTextView tvTime;
        private AppCompatTextView tvName;
        private View viewLine;
        private RelativeLayout rlMain;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvCity = itemView.findViewById(R.id.tv_city);
            tvNo = itemView.findViewById(R.id.tv_no);
            tvTime = itemView.findViewById(R.id.tv_time);
            rlMain = itemView.findViewById(R.id.rl_data);
            viewLine = itemView.findViewById(R.id.viewLine);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
