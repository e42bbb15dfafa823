/*
 * Fragment showing contact details in which the address, website, phone and email text views each
 * open another app through an implicit intent when tapped. onViewCreated looks up the views and
 * sets this fragment as their click listener after the layout is inflated. onClick then chooses
 * the intent by view id, reading the text shown at the moment of the tap.
 */
package com.prilenex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilenex.R;
import com.prilenex.base.BaseFragment;

/**
 * this is for contact details
 */
public class ContactActivity extends BaseFragment implements View.OnClickListener {

    /**
     * this method used for navigate
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ContactActivity.class);
        context.startActivity(intent);
    }

    /**
     * Attaches an empty arguments bundle, so a fragment built by this factory has non-null
     * arguments.
     */
    public static ContactActivity newInstance() {
        Bundle args = new Bundle();
        ContactActivity fragment = new ContactActivity();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.actvity_contact, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Set in initView and null until onViewCreated has run, so onClick depends on that order.
     */
    TextView tvAddress, tvWeb, tvPhone1, tvPhone2, tvEmail;

    /**
     * initalize the view object
     */
    private void initView(View view) {
        tvAddress = view.findViewById(R.id.tv_address);
        tvWeb = view.findViewById(R.id.tv_website);
        tvPhone1 = view.findViewById(R.id.tv_phone1);
        tvPhone2 = view.findViewById(R.id.tv_phone2);
        tvEmail = view.findViewById(R.id.tv_email);

        tvAddress.setOnClickListener(this);
        tvWeb.setOnClickListener(this);
        tvPhone1.setOnClickListener(this);
        tvPhone2.setOnClickListener(this);
        tvEmail.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_address:
                try {
                    // The shown address text becomes the maps query. Any exception, such as no app
                    // being able to handle the link, is printed and ignored, so the tap does
                    // nothing.
                    String map = "http://maps.google.co.in/maps?q=" + tvAddress.getText().toString();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(map)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_email:
                // Uri.fromParts builds a mailto URI from the shown address, and the chooser lets
                // the user pick which app handles it.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", tvEmail.getText().toString(), null));
                startActivity(Intent.createChooser(email, "Send email..."));
                break;
            case R.id.tv_phone1:
                openDialIntent(tvPhone1.getText().toString());
                break;
            case R.id.tv_phone2:
                openDialIntent(tvPhone2.getText().toString());
                break;
            case R.id.tv_website:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // This case opens a fixed address rather than the text in tvWeb.
                    intent.setData(Uri.parse("http://www.care-portal.example/"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void openDialIntent(String phoneNumber) {
        // ACTION_DIAL only puts the number into the dialer, and the user still places the call, so
        // no call permission is involved.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                "tel", phoneNumber, null)));
    }
}
