/*
 * Shows the signed-in user's profile and lets the user act on it. Once the view exists, initView
 * binds every widget, wires click handling and the address list, then starts fetchData. The
 * profile request saves the returned user through PreferenceHelper and hands the stored copy to
 * updateUi, which fills the labels, hides rows with empty values and loads the addresses into the
 * adapter. updateUi also keeps the user in userGloble, which the email, share and dial actions
 * read later. The share and email messages are built partly from label texts, so they reflect
 * whatever updateUi last wrote.
 */
package com.prilenex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilenex.R;
import com.prilenex.activity.LoginActivity;
import com.prilenex.adapter.AddressPhysicialAdapter;
import com.prilenex.base.BaseFragment;
import com.prilenex.data.PreferenceHelper;
import com.prilenex.listener.AddressPhysicianAdapterListener;
import com.prilenex.model.response.LoginResponse;
import com.prilenex.network.RemoteCallback;
import com.prilenex.network.WebAPIManager;

/**
 * Handles its own widget clicks in onClick; the address rows report theirs through the adapter
 * listener built in initView.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    RecyclerView rvAddress;
    TextView tvLogout;
    TextView tvResetPassword;

    /**
     * No values are passed in, so the argument bundle stays empty; the profile comes from the
     * server once the view is created.
     */
    public static ProfileFragment newInstance() {
        Bundle args = new Bundle();
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    LinearLayoutManager linearLayoutManager;
    /**
     * Both are created in initView before fetchData starts, so the adapter already exists when
     * updateUi hands it the addresses.
     */
    AddressPhysicialAdapter addressDetailAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and the first fetch run here, after the hierarchy exists, so every findViewById
        // in initView can find its view.
        initView(view);

    }

    /**
     * Row containers that updateUi sets GONE when their value is empty; the email, website,
     * manager-phone and cell-phone rows also take clicks, and rlShare is always clickable.
     */
    private RelativeLayout rlEmail, rlWebsite, rlPracticeAdmin, rlPracticeManagerPhone, rlCellPhone, rlFid
            , rlWhite, rlBlue, rlShare;
    private AppCompatTextView tvUsername, tvPractisename, tvEmail, tvWebsite, tvPracticeAdmin,
            tvPracticeManagerPhone, tvCellPhone, tvFid, tvWhite, tvBlue, tvPecialityValue, tvOtherSpeciality, tvOtherSpecialityValue, tvAreasExpertise
            , tvAreasExpertiseValue;
    private View viewotherspeciality, viewareaexpertise;

    /**
     * Holds the last user given to updateUi, including the address list that no single label
     * shows, so click actions can reach fields such as city, state, zip and fax.
     */
    LoginResponse.Data userGloble;

    /**
     * All views must be bound before the fetchData call at the end, because its success callback
     * writes to them through updateUi.
     */
    private void initView(View view) {

        tvResetPassword = view.findViewById(R.id.tv_reset_password);
        tvLogout = view.findViewById(R.id.tv_logout);

        tvResetPassword.setOnClickListener(this);
        tvLogout.setOnClickListener(this);

        tvUsername = view.findViewById(R.id.tv_username);
        tvPractisename = view.findViewById(R.id.tv_practisename);
        rlEmail = view.findViewById(R.id.rl_email);
        rlWebsite = view.findViewById(R.id.rl_website);
        rlPracticeAdmin = view.findViewById(R.id.rl_practiceadmin);
        rlPracticeManagerPhone = view.findViewById(R.id.rl_practicemanagerphone);
        rlFid = view.findViewById(R.id.rl_fid);
        rlWhite = view.findViewById(R.id.rl_white);
        rlBlue = view.findViewById(R.id.rl_blue);

        tvEmail = view.findViewById(R.id.tv_email);
        tvWebsite = view.findViewById(R.id.tv_website);
        tvPracticeAdmin = view.findViewById(R.id.tv_practiceadmin);
        tvPracticeManagerPhone = view.findViewById(R.id.tv_practicemanagerphone);
        tvCellPhone = view.findViewById(R.id.tv_cellphone);
        tvFid = view.findViewById(R.id.tv_fid_value);
        tvWhite = view.findViewById(R.id.tv_white_value);
        tvBlue = view.findViewById(R.id.tv_blue_value);
        tvPecialityValue = view.findViewById(R.id.tv_peciality_value);
        tvOtherSpeciality = view.findViewById(R.id.tv_other_speciality);
        viewotherspeciality = view.findViewById(R.id.viewotherspeciality);
        tvOtherSpecialityValue = view.findViewById(R.id.tv_other_speciality_value);
        tvAreasExpertise = view.findViewById(R.id.tv_areas_expertise);
        viewareaexpertise = view.findViewById(R.id.viewareaexpertise);
        tvAreasExpertiseValue = view.findViewById(R.id.tv_areas_expertise_value);

        rlShare = view.findViewById(R.id.rl_share);

        rlShare.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
        rlWebsite.setOnClickListener(this);
        rlPracticeManagerPhone.setOnClickListener(this);
        rlCellPhone = view.findViewById(R.id.rl_cellphone);
        rlCellPhone.setOnClickListener(this);

        rvAddress = view.findViewById(R.id.rv_address);
        // Vertical and not reversed; nested scrolling is turned off so the RecyclerView does not
        // take part in nested scrolling with a parent.
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvAddress.setLayoutManager(linearLayoutManager);
        rvAddress.setNestedScrollingEnabled(false);
        // Share, open-in-maps and dial act on the single tapped address; the other three callbacks
        // do nothing.
        addressDetailAdapter = new AddressPhysicialAdapter(new AddressPhysicianAdapterListener() {
            @Override
            public void onShareClick(LoginResponse.Addresses addresses) {
                // Mixes the tapped address's phone and address with the labels updateUi filled; a
                // hidden speciality or expertise label still adds its line with whatever text it
                // holds.
                String message = tvUsername.getText().toString() + "\n";
                message = message + "Group name: " + tvPractisename.getText().toString() + "\n";
                message = message + "Phone number: " + addresses.getPhone() + "\n";
                message = message + "Address: " + addresses.getAddress() + "\n";
                message = message + "Specialty: " + tvPecialityValue.getText().toString() + "\n";
                message = message + "Other Specialties: " + tvOtherSpecialityValue.getText().toString() + "\n";
                message = message + "Area of experience: " + tvAreasExpertiseValue.getText().toString() + "\n";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.setType("text/plain");

                startActivity(sendIntent);
            }

            @Override
            public void onAddressClick(LoginResponse.Addresses addresses) {
                try {
                    // Uri.encode escapes the whole "address,city" query, so "5 Oak Rd" and "Elm"
                    // become q=5%20Oak%20Rd%2CElm.
                    String addr = "http://maps.google.co.in/maps?q=" + Uri.encode(addresses.getAddress() + "," + addresses.getCity());
                    Intent intentA = new Intent(
                            android.content.Intent.ACTION_VIEW,
                            Uri.parse(addr));
                    startActivity(intentA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPhoneClick(LoginResponse.Addresses addresses) {
                // openDialIntent is not defined in this class, so it comes from a superclass; it
                // receives the tapped address's phone unchanged.
                openDialIntent(addresses.getPhone());
            }

            @Override
            public void showEmptyDataView(int itemCount) {

            }

            @Override
            public void onMainClick(LoginResponse.Addresses addresses) {

            }

            @Override
            public void onRecyclerItemClick(int position, @Nullable LoginResponse.Addresses responseData) {
            }
        }, getActivity());
        rvAddress.setAdapter(addressDetailAdapter);

        fetchData();
    }

    /**
     * Every callback calls hideLoading first, so the indicator started by showLoading is cleared
     * on each of the four outcomes.
     */
    private void fetchData() {
        showLoading();
        WebAPIManager.getInstance().getProfile(new RemoteCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                hideLoading();
                // The user is saved before the screen is filled, and updateUi receives the copy
                // read back through PreferenceHelper rather than the response object.
                PreferenceHelper.newInstance().saveUser(loginResponse.getData());
                updateUi(PreferenceHelper.newInstance().getUser());
            }

            @Override
            public void onFailed(String message) {
                hideLoading();
                showError(message);
            }

            @Override
            public void onInternetFailed() {
                hideLoading();
                showInternetError();
            }

            @Override
            public void onLogout(LoginResponse response) {
                hideLoading();
                // doLogout comes from the base class; updateUi is not run on this path.
                doLogout();
            }
        });
    }

    /**
     * Each optional row follows one rule: TextUtils.isEmpty treats null and "" alike, a non-empty
     * value is written into its label, and an empty one sets the whole row GONE.
     */
    private void updateUi(LoginResponse.Data user) {
        userGloble = user;
        // String concatenation turns a null name part into the text "null", e.g. a missing last
        // name gives "Ann null".
        tvUsername.setText(user.getFirstName() + " " + user.getLastName());
        tvPractisename.setText(user.getGroup());
        if (!TextUtils.isEmpty(user.getEmail())) {
            tvEmail.setText(user.getEmail());
        } else {
            rlEmail.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(user.getWebsite())) {
            tvWebsite.setText(user.getWebsite());
        } else {
            rlWebsite.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(user.getPracticeAdmin())) {
            tvPracticeAdmin.setText(user.getPracticeAdmin());
        } else {
            rlPracticeAdmin.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(user.getPracticeManagerPhone())) {
            tvPracticeManagerPhone.setText(user.getPracticeManagerPhone());
        } else {
            rlPracticeManagerPhone.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(user.getCell_phone())) {
            tvCellPhone.setText(user.getCell_phone());
        } else {
            rlCellPhone.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(user.getFid())) {
            tvFid.setText(user.getFid());
        } else {
            rlFid.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(user.getWhite())) {
            tvWhite.setText(user.getWhite());
        } else {
            rlWhite.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(user.getBlue())) {
            tvBlue.setText(user.getBlue());
        } else {
            rlBlue.setVisibility(View.GONE);
        }

        // These entries are what the row callbacks in initView later receive as the tapped
        // address.
        addressDetailAdapter.addItems(user.getAddresses());

        // The primary speciality is always written; the other-speciality and expertise blocks hide
        // their title, their separate view and their value together when the value is empty.
        tvPecialityValue.setText(user.getSpeciality1());
        if (TextUtils.isEmpty(user.getSpeciality2())) {
            tvOtherSpeciality.setVisibility(View.GONE);
            viewotherspeciality.setVisibility(View.GONE);
            tvOtherSpecialityValue.setVisibility(View.GONE);
        } else {
            tvOtherSpeciality.setVisibility(View.VISIBLE);
            tvOtherSpecialityValue.setText(user.getSpeciality2());
        }

        if (TextUtils.isEmpty(user.getExpertiseArea())) {
            tvAreasExpertise.setVisibility(View.GONE);
            viewareaexpertise.setVisibility(View.GONE);
            tvAreasExpertiseValue.setVisibility(View.GONE);
        } else {
            tvAreasExpertise.setVisibility(View.VISIBLE);
            tvAreasExpertiseValue.setText(user.getExpertiseArea());
        }

    }

    /**
     * The email, share and phone actions read userGloble, which is first assigned in updateUi after
     * a successful fetch, so they do nothing until then.
     */
    @Override
    public void onClick(View v) {
        // message is rebuilt from scratch by each case that uses it.
        String message;
        switch (v.getId()) {
            case R.id.rl_email:
                if (userGloble == null) break;
                // The email body uses only the first address in the list, if there is one. Its
                // recipient is left empty, so the user picks the address in the mail app.
                message = tvUsername.getText().toString() + "\n";
                message = message + "Group name: " + tvPractisename.getText().toString() + "\n";
                // Guarding on size keeps get(0) from throwing when the user has no addresses.
                if (userGloble.getAddresses().size() > 0) {
                    message = message + "Phone number: " + userGloble.getAddresses().get(0).getPhone() + "\n";
                    message = message + "Address: " + userGloble.getAddresses().get(0).getAddress() + "\n";
                }
                message = message + "Specialty: " + tvPecialityValue.getText().toString() + "\n";
                message = message + "Other Specialties: " + tvOtherSpecialityValue.getText().toString() + "\n";
                message = message + "Area of experience: " + tvAreasExpertiseValue.getText().toString() + "\n";
                Intent intentE = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "", null));
                intentE.putExtra(Intent.EXTRA_SUBJECT, "PMG Profile");
                intentE.putExtra(Intent.EXTRA_TEXT, message);
                // The chooser lets the user pick among apps that accept a mailto intent.
                startActivity(Intent.createChooser(intentE, "Send email..."));
                break;
            // Shown on the child fragment manager, so this fragment becomes the dialog's parent
            // fragment.
            case R.id.tv_reset_password:
                ResetPasswordFragment resetPasswordFragment = new ResetPasswordFragment();
                resetPasswordFragment.show(getChildFragmentManager(), "TAG");
                break;
            // Unlike the row share, this lists every address, numbered from 1. With two addresses
            // the body is the name, a Group line and a blank line, then "Address1: street, city,
            // state, zip" with optional Phone and Fax lines, then "Address2: ..."; a blank line
            // follows an address only when it has a fax.
            case R.id.rl_share:
                if (userGloble == null) break;
                message = tvUsername.getText().toString() + "\n";
                message = message + "Group: " + userGloble.getGroup() + "\n" + "\n";
                for (int i = 0; i < userGloble.getAddresses().size(); i++) {
                    message = message + "Address" + (i + 1) + ": " + userGloble.getAddresses().get(i).getAddress() + ", " + userGloble.getAddresses().get(i).getCity() + ", "
                            + userGloble.getAddresses().get(i).getState() + ", " + userGloble.getAddresses().get(i).getZip() + "\n";
                    if (!TextUtils.isEmpty(userGloble.getAddresses().get(i).getPhone())) {
                        message = message + "Phone: " + userGloble.getAddresses().get(i).getPhone() + "\n";
                    }
                    if (!TextUtils.isEmpty(userGloble.getAddresses().get(i).getFax())) {
                        message = message + "Fax: " + userGloble.getAddresses().get(i).getFax() + "\n" + "\n";
                    }
                }


                // Optional lines are added only when their label holds text, so the check follows
                // what updateUi wrote rather than the user fields.
                message = message + "Specialty: " + tvPecialityValue.getText().toString() + "\n";
                if (!TextUtils.isEmpty(tvOtherSpecialityValue.getText().toString()))
                    message = message + "Other Specialties: " + tvOtherSpecialityValue.getText().toString() + "\n";
                if (!TextUtils.isEmpty(tvAreasExpertiseValue.getText().toString()))
                    message = message + "Areas of Expertise: " + tvAreasExpertiseValue.getText().toString() + "\n";
                if (!TextUtils.isEmpty(tvWebsite.getText().toString()))
                    message = message + "Website: " + tvWebsite.getText().toString() + "\n";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact Information for " + tvUsername.getText().toString());
                sendIntent.setType("text/plain");

                startActivity(sendIntent);
                break;
            // Needs no userGloble check since it only reads the label; the text is parsed as is,
            // with no scheme added, and a failed start is caught.
            case R.id.rl_website:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tvWebsite.getText().toString())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_practicemanagerphone:
                if (userGloble == null) break;
                // Dials the user's own numbers, not an address phone; these rows are GONE when the
                // numbers are empty, so they can only be tapped when there is a value.
                openDialIntent(userGloble.getPracticeManagerPhone());
                break;
            case R.id.rl_cellphone:
                if (userGloble == null) break;
                openDialIntent(userGloble.getCell_phone());
                break;
            case R.id.tv_logout:
                // Clears the login flag, the stored user and the auth token, then opens
                // LoginActivity; this path does not call doLogout.
                PreferenceHelper.newInstance().setIsLoggedIn(false);
                PreferenceHelper.newInstance().saveUser(null);
                PreferenceHelper.newInstance().setAuthToken("");
                hideLoading();
                LoginActivity.start(getActivity());
                break;
        }
    }

}
