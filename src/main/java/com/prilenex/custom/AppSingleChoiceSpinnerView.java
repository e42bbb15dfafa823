/*
 * Wraps an AppCompatSpinner inside a FrameLayout so a screen can place a single-choice picker as
 * one view. Every constructor ends in initView, which inflates the layout into this view and
 * caches the spinner. setListData then builds a BaseSingleChoiceArrayAdapter from the given items
 * and listener and installs it on that spinner. getSpinner2 exposes the spinner for direct use by
 * callers.
 */
package com.prilenex.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prilenex.R;
import com.prilenex.base.BaseSingleChoiceArrayAdapter;

import java.util.List;

public class AppSingleChoiceSpinnerView extends FrameLayout {

    private AppCompatSpinner spinner2;

    public AppSingleChoiceSpinnerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public AppSingleChoiceSpinnerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AppSingleChoiceSpinnerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = 21)
    public AppSingleChoiceSpinnerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * The inflated layout becomes this FrameLayout's children, so the findViewById on the next
     * line can find the spinner.
     */
    private void initView() {
        inflate(getContext(), R.layout.app_single_choice_view, this);
        spinner2 = findViewById(R.id.spinner2);
    }

    /**
     * Each call builds a new adapter and replaces whatever adapter the spinner held before.
     */
    public <T> void setListData(List<T> items, BaseSingleChoiceArrayAdapter.BaseSingleChoiceListener<T> listener) {
        BaseSingleChoiceArrayAdapter adapter = new BaseSingleChoiceArrayAdapter<>(getContext(), items, listener);
        spinner2.setAdapter(adapter);
    }

    public AppCompatSpinner getSpinner2 (){
        return  spinner2;
    }
}
