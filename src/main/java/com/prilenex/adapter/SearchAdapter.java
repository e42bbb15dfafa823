/*
 * Binds LoginResponse.Data entries to item_search rows and uses ProgressViewHolder for the loading
 * row. It also implements StickyHeaderAdapter so that rows are grouped under letter headers.
 * setSortField has to run before any header is requested, because getHeaderId and
 * onBindHeaderViewHolder call equalsIgnoreCase on sortField. The header methods check for the
 * loading row through getItem but read the field values from getOriginalList at the same position.
 */
package com.prilenex.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilenex.R;
import com.prilenex.base.recyclerview.BaseRecyclerListener;
import com.prilenex.base.recyclerview.FilterableAdapter;
import com.prilenex.model.response.LoginResponse;
import com.prilenex.sticky.StickyHeaderDecoration;

import java.util.ArrayList;

/**
 * Shows search results under sticky headers. The header is the first character of the field chosen
 * through setSortField.
 */
public class SearchAdapter extends FilterableAdapter<LoginResponse.Data, BaseRecyclerListener<LoginResponse.Data>> implements StickyHeaderAdapter<SearchAdapter.HeaderHolder> {
    Context context;
    /**
     * Matched without regard to case against "first_name", "last_name", "speciality_1" and "city".
     * Any other non-null value falls back to the first name.
     */
    String sortField;

    public SearchAdapter(BaseRecyclerListener<LoginResponse.Data> listener, Context context) {
        super(listener);
        this.context = context;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, final LoginResponse.Data items) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        // Builds up to three lines: name and degree, then the speciality, then the location. For
        // example, degree "MD" and speciality "Cardiology" give "<first> <last>,
        // MD\nCardiology\n", followed by the city line.
        String name = items.getFirstName() + " " + items.getLastName() + ", " + items.getDegree() + "\n" +
                items.getSpeciality1() + "\n";

        // Only the first address supplies the city and state. With no addresses, the text ends
        // with the newline after the speciality.
        if (items.getAddresses().size() > 0)
            name = name + items.getAddresses().get(0).getCity() + ", " + items.getAddresses().get(0).getState();

        viewHolder.tvName.setText(name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type of the loading row
        if (viewType == PROGRESS_VIEW) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_progress, parent, false);
            return new ProgressViewHolder(view);
        } else {
            // Every view type other than PROGRESS_VIEW gets a normal result row.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search, parent, false);
            return new SearchAdapter.ItemViewHolder(view);
        }
    }

    @Override
    public ArrayList<String> compareFieldValue(LoginResponse.Data items, ArrayList<String> searchData) {
        return searchData;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvName;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);

        }
    }

    /**
     * Rows with equal ids share a header. The id is the character code of the first letter, so 'A'
     * (65) and 'a' (97) form separate groups. An empty field makes charAt(0) throw. Under the city
     * sort, rows without an address share id 0, a blank header; the progress row has no header.
     */
    @Override
    public long getHeaderId(int position) {
        if (getItem(position) == null) {
            return StickyHeaderDecoration.NO_HEADER_ID;
        } else if (sortField.equalsIgnoreCase("first_name")) {
            // The first character is widened to a long id, so 'M' becomes 77. Rows next to each
            // other with the same first character share one header.
            return getOriginalList().get(position).getFirstName().charAt(0);
        } else if (sortField.equalsIgnoreCase("last_name")) {
            return getOriginalList().get(position).getLastName().charAt(0);

        } else if (sortField.equalsIgnoreCase("speciality_1")) {
            return getOriginalList().get(position).getSpeciality1().charAt(0);
        } else if (sortField.equalsIgnoreCase("city")) {
            // Only this branch checks the address list, so a row with no address gets id 0 instead
            // of throwing.
            if (getOriginalList().get(position).getAddresses().size() > 0)
                return getOriginalList().get(position).getAddresses().get(0).getCity().charAt(0);
            else
                return 0;
        } else {
            // The fallback groups by first name, the same as the "first_name" case.
            return getOriginalList().get(position).getFirstName().charAt(0);

        }
    }


    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_list_header, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        // Starts empty, so under the city sort a row whose address list is null or empty shows a
        // blank header, which matches id 0 in getHeaderId.
        String firstCharacter = "";
        if (sortField.equalsIgnoreCase("first_name")) {
            firstCharacter = "" + getOriginalList().get(position).getFirstName().charAt(0);


        } else if (sortField.equalsIgnoreCase("last_name")) {
            firstCharacter = "" + getOriginalList().get(position).getLastName().charAt(0);

        } else if (sortField.equalsIgnoreCase("speciality_1")) {
            firstCharacter = "" + getOriginalList().get(position).getSpeciality1().charAt(0);
        } else if (sortField.equalsIgnoreCase("city")) {

            // Here the address list is also checked for null, which getHeaderId does not do.
            if (getOriginalList().get(position).getAddresses() != null && getOriginalList().get(position).getAddresses().size() > 0) {
                firstCharacter = "" + getOriginalList().get(position).getAddresses().get(0).getCity().charAt(0);
            }
        } else {
            firstCharacter = "" + getOriginalList().get(position).getFirstName().charAt(0);

        }
        // Writes the character, or the empty string, into the header's text view.
        viewholder.tvName.setText(firstCharacter);
    }

    /**
     * tvName is bound to tv_name in chat_list_header and shows the group character.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        private TextView tvName;

        public HeaderHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }


}
