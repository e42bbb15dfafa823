/*
 * Shows one physician's profile, fetched by an id passed in the launching intent. onCreate reads
 * the id, then initView binds the views, wires the click handlers and the address list, and
 * finally calls fetchDetails. On success, updateUi fills the text views, hides rows whose values
 * are empty, keeps the record in userGloble and gives the addresses to the adapter. Later taps
 * read back both the stored record and the text that updateUi set: dialing, email, opening the
 * website, a map search or a plain-text share for one address or for the whole profile. Both ways
 * back out return RESULT_OK with an empty intent.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilenex.R;
import com.prilenex.adapter.AddressPhysicialAdapter;
import com.prilenex.base.BaseActivity;
import com.prilenex.listener.AddressPhysicianAdapterListener;
import com.prilenex.model.response.LoginResponse;
import com.prilenex.network.RemoteCallback;
import com.prilenex.network.WebAPIManager;

public class PhysicianDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extras key that start and startForResult write and onCreate reads, so all three must use the
     * same string.
     */
    private static final String KEY_ID = "ID";
    ImageView ivBack;
    private AppCompatTextView tvUsername, tvPractisename;
    private RelativeLayout rlEmail, rlWebsite, rlPracticeAdmin, rlPracticeManagerPhone, rlCellPhone;
    private AppCompatTextView tvEmail, tvWebsite, tvPracticeAdmin, tvPracticeManagerPhone, tvCellPhone;
    RecyclerView rvAddress;
    LinearLayoutManager linearLayoutManager;
    AddressPhysicialAdapter addressDetailAdapter;
    private RelativeLayout rlShare;


    private AppCompatTextView tvFid, tvWhite, tvBlue;
    private AppCompatTextView tvPecialityValue, tvOtherSpecialityValue, tvAreasExpertiseValue;
    private View viewotherspeciality, viewareaexpertise;
    private AppCompatTextView tvOtherSpeciality, tvAreasExpertise;
    /**
     * Last record passed to updateUi. It stays null until the fetch succeeds, and the email, share
     * and phone handlers read it directly, so they do nothing until then.
     */
    LoginResponse.Data userGloble;

    private RelativeLayout rlFid, rlWhite, rlBlue;
    private String id = "";


    /**
     * Launches the screen for a physician id. No result comes back to the caller.
     */
    public static void start(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, id);
        Intent intent = new Intent(context, PhysicianDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Launches with request code 1, so the caller's onActivityResult receives the RESULT_OK that
     * the back icon and the back button set.
     */
    public static void startForResult(Activity activity, String id) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, id);
        Intent intent = new Intent(activity, PhysicianDetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physician_detail);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString(KEY_ID, "");
        }

        // A missing bundle leaves id as "", so a missing or empty id closes the screen at once,
        // before any view is bound or any fetch starts.
        if (TextUtils.isEmpty(id)) {
            finish();
        } else {
            initView();
        }
    }

    /**
     * Order matters here: every view and the adapter must exist before fetchDetails runs, because
     * its success callback writes into them through updateUi.
     */
    private void initView() {
        ivBack = findViewById(R.id.iv_back);

        tvUsername = findViewById(R.id.tv_username);
        tvPractisename = findViewById(R.id.tv_practisename);
        rlEmail = findViewById(R.id.rl_email);
        rlWebsite = findViewById(R.id.rl_website);
        rlPracticeAdmin = findViewById(R.id.rl_practiceadmin);
        rlPracticeManagerPhone = findViewById(R.id.rl_practicemanagerphone);
        rlCellPhone = findViewById(R.id.rl_cellphone);

        rlFid = findViewById(R.id.rl_fid);
        rlWhite = findViewById(R.id.rl_white);
        rlBlue = findViewById(R.id.rl_blue);

        tvEmail = findViewById(R.id.tv_email);
        tvWebsite = findViewById(R.id.tv_website);
        tvPracticeAdmin = findViewById(R.id.tv_practiceadmin);
        tvPracticeManagerPhone = findViewById(R.id.tv_practicemanagerphone);
        tvCellPhone = findViewById(R.id.tv_cellphone);

        tvFid = findViewById(R.id.tv_fid_value);
        tvWhite = findViewById(R.id.tv_white_value);
        tvBlue = findViewById(R.id.tv_blue_value);

        tvPecialityValue = findViewById(R.id.tv_peciality_value);
        tvOtherSpeciality = findViewById(R.id.tv_other_speciality);
        viewotherspeciality = findViewById(R.id.viewotherspeciality);
        tvOtherSpecialityValue = findViewById(R.id.tv_other_speciality_value);
        tvAreasExpertise = findViewById(R.id.tv_areas_expertise);
        viewareaexpertise = findViewById(R.id.viewareaexpertise);
        tvAreasExpertiseValue = findViewById(R.id.tv_areas_expertise_value);
        rlShare = findViewById(R.id.rl_share);
        // Only the share, back, email, website, practice admin and two phone rows are registered.
        // onClick tells them apart by view id.
        rlShare.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
        rlWebsite.setOnClickListener(this);
        rlPracticeAdmin.setOnClickListener(this);
        rlPracticeManagerPhone.setOnClickListener(this);
        rlCellPhone.setOnClickListener(this);

        rvAddress = findViewById(R.id.rv_address);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvAddress.setLayoutManager(linearLayoutManager);
        rvAddress.setNestedScrollingEnabled(false);

        // Per-address callbacks from the list: the phone dials, the address opens a map search and
        // share sends that one address. The other callbacks do nothing.
        addressDetailAdapter = new AddressPhysicialAdapter(new AddressPhysicianAdapterListener() {
            @Override
            public void onMainClick(LoginResponse.Addresses addresses) {

            }

            @Override
            public void onPhoneClick(LoginResponse.Addresses addresses) {
                openDialIntent(addresses.getPhone());
            }

            @Override
            public void onAddressClick(LoginResponse.Addresses addresses) {
                try {
                    // Street and city are joined with a comma and then encoded as a whole. For
                    // example, "1 Main St" and "Springfield" become "1%20Main%20St%2CSpringfield"
                    // in the q parameter.
                    String uri = "http://maps.google.co.in/maps?q=" + Uri.encode(addresses.getAddress() + "," + addresses.getCity());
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
            public void onRecyclerItemClick(int position, @Nullable LoginResponse.Addresses data) {

            }

            @Override
            public void onShareClick(LoginResponse.Addresses address) {
                // Name, group, specialties and website come from the text views, so this message
                // shows what updateUi displayed. Phone, fax and the optional sections are added
                // only when they are non-empty, each on its own line.
                String msg = tvUsername.getText().toString() + "\n";
                msg = msg + "Group name: " + tvPractisename.getText().toString() + "\n";
                msg = msg + "Address: " + address.getAddress() + "\n";
                if (!TextUtils.isEmpty(address.getPhone())) {
                    msg = msg + "Phone: " + address.getPhone() + "\n";
                }
                if (!TextUtils.isEmpty(address.getFax())) {
                    msg = msg + "Fax: " + address.getFax() + "\n";
                }
                msg = msg + "Specialty: " + tvPecialityValue.getText().toString() + "\n";
                if (!TextUtils.isEmpty(tvOtherSpecialityValue.getText().toString())) {
                    msg = msg + "Other Specialties: " + tvOtherSpecialityValue.getText().toString() + "\n";
                }
                if (!TextUtils.isEmpty(tvAreasExpertiseValue.getText().toString())) {
                    msg = msg + "Areas of Expertise: " + tvAreasExpertiseValue.getText().toString() + "\n";
                }
                if (!TextUtils.isEmpty(tvWebsite.getText().toString())) {
                    msg = msg + "Website: " + tvWebsite.getText().toString() + "\n";
                }
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT, msg);
                // The subject reuses the displayed name line, for example "Contact Information for
                // X Y, Z".
                i.putExtra(Intent.EXTRA_SUBJECT, "Contact Information for " + tvUsername.getText().toString());
                i.setType("text/plain");
                startActivity(i);
            }
        }, this);
        rvAddress.setAdapter(addressDetailAdapter);
        fetchDetails();

    }

    /**
     * The loading indicator is shown here, and each of the four callbacks hides it before it
     * reports the outcome. A new callback path must do the same, or the indicator stays up.
     */
    private void fetchDetails() {
        showLoading();
        WebAPIManager.getInstance().getPhysicianDetails(id, new RemoteCallback<LoginResponse>() {

            @Override
            public void onSuccess(LoginResponse response) {
                hideLoading();
                // Only this path calls updateUi, so userGloble stays null after a failure, a
                // network error or a logout.
                updateUi(response.getData());
            }

            @Override
            public void onFailed(String error) {
                hideLoading();
                showError(error);
            }

            @Override
            public void onInternetFailed() {
                hideLoading();
                showInternetError();
            }


            @Override
            public void onLogout(LoginResponse response) {
                hideLoading();
                // A logout response skips the UI update and hands over to doLogout.
                doLogout();
            }
        });
    }

    /**
     * Each optional field follows one rule: non-empty text is shown, empty or null hides its whole
     * row. Rows are only ever hidden here and never made visible again.
     */
    private void updateUi(LoginResponse.Data obj) {
        userGloble = obj;

        // For first name X, last name Y and degree Z, the header reads "X Y, Z". A null part is
        // joined as the text "null".
        tvUsername.setText(obj.getFirstName() + " " + obj.getLastName() + ", " + obj.getDegree());
        tvPractisename.setText(obj.getGroup());

        if (!TextUtils.isEmpty(obj.getEmail())) {
            tvEmail.setText(obj.getEmail());
        } else {
            rlEmail.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(obj.getWebsite())) {
            tvWebsite.setText(obj.getWebsite());
        } else {
            rlWebsite.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(obj.getPracticeAdmin())) {
            tvPracticeAdmin.setText(obj.getPracticeAdmin());
        } else {
            rlPracticeAdmin.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty((obj.getPracticeManagerPhone()))) {
            tvPracticeManagerPhone.setText(obj.getPracticeManagerPhone());
        } else {
            rlPracticeManagerPhone.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(obj.getCell_phone())) {
            tvCellPhone.setText(obj.getCell_phone());
        } else {
            rlCellPhone.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(obj.getFid())) {
            tvFid.setText(obj.getFid());
        } else {
            rlFid.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(obj.getWhite())) {
            tvWhite.setText(obj.getWhite());
        } else {
            rlWhite.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(obj.getBlue())) {
            tvBlue.setText(obj.getBlue());
        } else {
            rlBlue.setVisibility(View.GONE);
        }


        tvPecialityValue.setText(obj.getSpeciality1());
        // An empty second specialty hides its label, divider and value together. A non-empty one
        // makes the label visible and sets the value text.
        if (TextUtils.isEmpty(obj.getSpeciality2())) {
            tvOtherSpeciality.setVisibility(View.GONE);
            viewotherspeciality.setVisibility(View.GONE);
            tvOtherSpecialityValue.setVisibility(View.GONE);
        } else {
            tvOtherSpeciality.setVisibility(View.VISIBLE);
            tvOtherSpecialityValue.setText(obj.getSpeciality2());
        }


        // Areas of expertise follow the same three-view hide-or-fill rule as the second specialty.
        if (TextUtils.isEmpty(obj.getExpertiseArea())) {
            tvAreasExpertise.setVisibility(View.GONE);
            viewareaexpertise.setVisibility(View.GONE);
            tvAreasExpertiseValue.setVisibility(View.GONE);
        } else {
            tvAreasExpertise.setVisibility(View.VISIBLE);
            tvAreasExpertiseValue.setText(obj.getExpertiseArea());
        }
        // The adapter receives the record's address list, which also feeds the per-address
        // callbacks above.
        addressDetailAdapter.addItems(obj.getAddresses());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Sends an empty RESULT_OK back to a startForResult caller before closing.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
                break;
            case R.id.rl_email:
                // Email, share and both phone rows return early until the fetch has succeeded and
                // userGloble is set.
                if (userGloble == null) break;
                // Builds a mailto: URI from the record's email and offers a chooser titled "Send
                // email...".
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", userGloble.getEmail(), null));
                startActivity(Intent.createChooser(intent, "Send email..."));
                break;
            case R.id.rl_share:
                if (userGloble == null) break;
                // Whole-profile share: a name line, a "Group:" line and a blank line, then every
                // address, then the specialty, expertise and website sections read from the text
                // views.
                String msg = tvUsername.getText().toString() + "\n";
                msg = msg + "Group: " + userGloble.getGroup() + "\n\n";
                // Addresses are numbered from 1, so two addresses give "Address1: street, city,
                // state, zip" and "Address2: ...". Each line is followed by the phone when it is
                // present.
                for (int i = 0; i < userGloble.getAddresses().size(); i++) {
                    msg = msg + "Address" + (i + 1) + ": " + userGloble.getAddresses().get(i).getAddress() + ", " + userGloble.getAddresses().get(i).getCity() + ", " + userGloble.getAddresses().get(i).getState() + ", " + userGloble.getAddresses().get(i).getZip() + "\n";
                    if (!TextUtils.isEmpty(userGloble.getAddresses().get(i).getPhone())) {
                        msg = msg + "Phone: " + userGloble.getAddresses().get(i).getPhone() + "\n";
                    }

                    if (!TextUtils.isEmpty(userGloble.getAddresses().get(i).getFax())) {
                        // Fax is added only when non-empty and is followed by a blank line, so
                        // that gap appears only after addresses that have a fax.
                        msg = msg + "Fax: " + userGloble.getAddresses().get(i).getFax() + "\n\n";
                    }

                }
                msg = msg + "Specialty: " + tvPecialityValue.getText().toString() + "\n";
                if (!TextUtils.isEmpty(tvOtherSpecialityValue.getText().toString())) {
                    msg = msg + "Other Specialties: " + tvOtherSpecialityValue.getText().toString() + "\n";
                }
                if (!TextUtils.isEmpty(tvAreasExpertiseValue.getText().toString())) {
                    msg = msg + "Areas of Expertise: " + tvAreasExpertiseValue.getText().toString() + "\n";
                }
                if (!TextUtils.isEmpty(tvWebsite.getText().toString())) {
                    msg = msg + "Website: " + tvWebsite.getText().toString() + "\n";
                }
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT, msg);
                i.putExtra(Intent.EXTRA_SUBJECT, "Contact Information for " + tvUsername.getText().toString());
                i.setType("text/plain");
                startActivity(i);
                break;
            case R.id.rl_website:
                try {
                    // The URL is the website text that updateUi displayed. If no app can open it,
                    // the exception from startActivity is caught and printed.
                    String url = tvWebsite.getText().toString();
                    Intent includeIntent = new Intent(Intent.ACTION_VIEW);
                    includeIntent.setData(Uri.parse(url));
                    startActivity(includeIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_cellphone:
                if (userGloble == null) break;
                // Dials the record's cell phone number. The practice manager row below does the
                // same with its own number.
                openDialIntent(userGloble.getCell_phone());
                break;
            case R.id.rl_practicemanagerphone:
                if (userGloble == null) break;
                openDialIntent(userGloble.getPracticeManagerPhone());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the same empty RESULT_OK as the back icon. It is set before the superclass
        // finishes the screen, which is when the result is sent.
        setResult(Activity.RESULT_OK, new Intent());
        super.onBackPressed();
        finish();
    }
}
