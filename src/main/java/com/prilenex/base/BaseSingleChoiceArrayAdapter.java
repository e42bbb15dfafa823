/*
 * Spinner adapter that displays any item type through a caller-supplied function that turns each
 * item into display text. Both the closed view and the drop-down rows inflate the same single-text
 * layout and colour the text by position. In the drop-down, position 0 is grey and every other row
 * is black; the closed view uses white for every position.
 */
package com.prilenex.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.prilenex.R;

import java.util.List;

public class BaseSingleChoiceArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * Supplies the text shown for each item, so one adapter can serve any item type.
     */
    public interface BaseSingleChoiceListener<T>{
        String getDisplayValue(T item);
    }

    private Context mContext;
    private List<T> itemList;
    private BaseSingleChoiceListener<T> baseSingleChoiceListener;

    public BaseSingleChoiceArrayAdapter(@NonNull Context context, List<T> list, @NonNull BaseSingleChoiceListener<T> baseSingleChoiceListener){
        // Resource 0 is passed because both getView and getDropDownView inflate their own layout.
        super(context, 0 , list);
        mContext = context;
        // Rows read their item by position from this list.
        itemList = list;
        this.baseSingleChoiceListener = baseSingleChoiceListener;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Recycled views are reused as they are, so every property set below has to be reset on
        // each call.
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_choice_spn, parent, false);

        final T currentItem = itemList.get(position);

        AppCompatTextView  mTextView = convertView.findViewById(R.id.tv_title);

        // Both branches pick white, so the closed spinner shows every item in white, including
        // position 0.
        if (position==0){
            mTextView.setTextColor(ResourcesCompat.getColor(parent.getContext().getResources(), R.color.white, null));
        }else{
            mTextView.setTextColor(ResourcesCompat.getColor(parent.getContext().getResources(), R.color.white, null));
        }

        mTextView.setText(baseSingleChoiceListener.getDisplayValue(currentItem));

        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_choice_spn, parent, false);

        // Position indexes the same list given to the constructor; for example, position 2 shows
        // the display text of its third item.
        final T currentItem = itemList.get(position);

        AppCompatTextView  mTextView = convertView.findViewById(R.id.tv_title);
        // the first entry acts as a hint and is shown greyed out
        if (position==0){
            mTextView.setTextColor(ResourcesCompat.getColor(parent.getContext().getResources(), R.color.gray, null));
        }else{
            mTextView.setTextColor(ResourcesCompat.getColor(parent.getContext().getResources(), R.color.black, null));
        }
        // The listener decides the text for every row, including the position 0 hint.
        mTextView.setText(baseSingleChoiceListener.getDisplayValue(currentItem));

        return convertView;
    }


}
