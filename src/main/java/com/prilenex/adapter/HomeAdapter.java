/*
 * Lists Specialities as item_home rows that show only the speciality text. It takes the generic
 * BaseRecyclerListener and attaches no click handlers of its own.
 */
package com.prilenex.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilenex.R;
import com.prilenex.base.recyclerview.BaseRecyclerListener;
import com.prilenex.base.recyclerview.FilterableAdapter;
import com.prilenex.model.response.Specialities;

import java.util.ArrayList;

public class HomeAdapter extends FilterableAdapter<Specialities, BaseRecyclerListener<Specialities>> {

    Context context;
    public HomeAdapter(BaseRecyclerListener<Specialities> listener, Context context) {
        super(listener);
        this.context = context;

    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Specialities specialities) {
        // The cast always holds, because onCreateViewHolder ignores viewType and only ever creates
        // ItemViewHolder.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Only the speciality text is bound, so a reused row picks up the new text and nothing
        // else is left over from its last item.
        viewHolder.tvName.setText(specialities.getSpeciality());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home, parent, false);
        return new HomeAdapter.ItemViewHolder(view);
    }

    @Override
    public ArrayList<String> compareFieldValue(Specialities items, ArrayList<String> searchData) {
        return searchData;
    }




    /**
     * Holds the single text view of item_home. It is looked up once, when the holder is created.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName  = itemView.findViewById(R.id.tv_name);

        }
    }

}
