/*
 * Shows a resource that arrives as a Serializable in the launching intent, with its name, category
 * and a list of addresses. onCreate unpacks it and initView builds the list. setData fills the
 * views only when a resource was passed, so without one the screen stays blank with an empty list.
 * Each address row can dial its phone, open a map search or share that address as plain text.
 */
package com.prilenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilenex.R;
import com.prilenex.adapter.AddressDetailAdapter;
import com.prilenex.base.BaseActivity;
import com.prilenex.listener.AddressAdapterListener;
import com.prilenex.model.response.Resource;

public class ResourcesDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extras key shared by start and onCreate for the serialized Resource.
     */
    private static final String KEY_OBJ = "OBJ";
    ImageView ivBack;
    private AppCompatTextView tvGroupname, tvPractisename;
    RecyclerView rvAddress;
    LinearLayoutManager linearLayoutManager;
    AddressDetailAdapter addressDetailAdapter;
    private RelativeLayout rlShare;
    private Resource resourceObj;


    public static void start(Context context, Resource resource) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_OBJ, resource);
        Intent intent = new Intent(context, ResourcesDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources_detail);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing bundle or key leaves resourceObj null. initView checks for that before
            // calling setData.
            resourceObj = (Resource) bundle.getSerializable(KEY_OBJ);
        }
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvGroupname = findViewById(R.id.tv_groupname);
        tvPractisename = findViewById(R.id.tv_practisename);
        rlShare = findViewById(R.id.rl_share);
        rlShare.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rvAddress = findViewById(R.id.rv_address);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvAddress.setLayoutManager(linearLayoutManager);
        rvAddress.setNestedScrollingEnabled(false);
        addressDetailAdapter = new AddressDetailAdapter(new AddressAdapterListener() {
            @Override
            public void onMainClick(Resource.Addresses res) {

            }

            @Override
            public void onPhoneClick(Resource.Addresses res) {
                openDialIntent(res.getPhone());
            }

            @Override
            public void onAddressClick(Resource.Addresses res) {
                try {
                    // Unlike the physician screen, this search joins the first and second address
                    // lines rather than street and city, encoded together as one q value.
                    String uri = "http://maps.google.co.in/maps?q=" + Uri.encode(res.getAddress() + "," + res.getAddress_line_2());
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showEmptyDataView(int shown) {

            }

            @Override
            public void onRecyclerItemClick(int position, @Nullable Resource.Addresses data) {

            }

            @Override
            public void onShareClick(Resource.Addresses address) {
                // resourceObj is set whenever this runs: items reach the adapter only through
                // setData, and setData runs only when resourceObj is non-null.
                String msg = resourceObj.getName() + "\n";
                msg = msg + address.getAddress() + "\n";
                msg = msg + address.getAddress_line_2() + "\n";
                msg = msg + address.getPhone() + "\n";
                // The message has name, both address lines, phone and hours on separate unlabeled
                // lines, with no newline after the hours and no subject. Null parts appear as
                // "null".
                msg = msg + address.getHours();

                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT, msg);
                i.setType("text/plain");
                startActivity(i);

            }
        }, this);
        rvAddress.setAdapter(addressDetailAdapter);
        if (resourceObj != null) {
            setData();
        }
    }

    private void setData() {
        tvGroupname.setText(resourceObj.getName());
        tvPractisename.setText(resourceObj.getCategory_name());
        // The resource's address list is the only data the adapter receives.
        addressDetailAdapter.addItems(resourceObj.getAddresses());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Returns an empty RESULT_OK to the caller, the same result the back button sets.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns an empty RESULT_OK, matching the back icon. It is set before the superclass
        // finishes the screen, which is when the result is sent.
        setResult(Activity.RESULT_OK, new Intent());
        super.onBackPressed();
        finish();
    }
}
