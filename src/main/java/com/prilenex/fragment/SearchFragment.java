/*
 * Builds a physician search form with three autocomplete fields: free text, specialty and last
 * name. Each free-text change sends a search request, and its reply fills that field's
 * suggestions. Specialty and last-name lists are loaded on each resume and narrowed against each
 * other: picking a specialty while no last name is set reloads last names for it, and picking a
 * last name while no specialty is set reloads specialties for it. selectedSpecility and lastName
 * hold the picks, shared by the listeners and dropped on edit or resume. Submitting needs at least
 * one value and opens the physician list.
 */
package com.prilenex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilenex.R;
import com.prilenex.base.BaseFragment;
import com.prilenex.model.response.FirstNameResponse;
import com.prilenex.model.response.SearchResponse;
import com.prilenex.model.response.Specialities;
import com.prilenex.model.response.SpecialitiesResponse;
import com.prilenex.network.RemoteCallback;
import com.prilenex.network.WebAPIManager;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment implements View.OnClickListener {

    ArrayAdapter<String> adapter, adapterLastName;
    ArrayAdapter<Specialities> adapterSpeciality;
    AutoCompleteTextView etSearch;
    TextView tvSubmit;
    boolean isLastnameSelected, isSpecialitySelected;
    private RelativeLayout rlSearchS;
    private ArrayList<Specialities> specialitiesList = new ArrayList<>();
    private ArrayList<String> firstNameList = new ArrayList<>();
    private ArrayList<String> lastNameList = new ArrayList<>();
    /**
     * The specialty entry last picked from spnSpeciality, or null when none is picked or the field
     * text no longer matches its name.
     */
    private Specialities selectedSpecility = null;
    private AutoCompleteTextView spnSpeciality, spnLastName;
    /**
     * Last name taken from spnLastName when a suggestion is picked; empty when none is picked.
     */
    private String lastName = "";


    public static SearchFragment newInstance() {
        Bundle args = new Bundle();
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_physician, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    private void initView(View view) {

        rlSearchS = view.findViewById(R.id.rl_search_s);
        tvSubmit = view.findViewById(R.id.tv_submit);
        etSearch = view.findViewById(R.id.et_search);
        spnSpeciality = view.findViewById(R.id.spn_speciality);
        spnLastName = view.findViewById(R.id.spn_last_name);

        tvSubmit.setOnClickListener(this);
        rlSearchS.setOnClickListener(this);

        // Each list starts with a prompt entry at index 0; onClick treats a picked prompt as no
        // choice.
        Specialities specility = new Specialities();
        specility.setSpeciality("Search by Specialty...");
        specialitiesList.add(specility);
        firstNameList.add("Search by First Name...");
        lastNameList.add("Search by Last Name...");

        spnSpeciality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Finds the entry whose name matches the field text, ignoring case; if several
                // match, the last one wins.
                lastName = spnLastName.getText().toString();
                for (int j = 0; j < specialitiesList.size(); j++) {
                    if (specialitiesList.get(j).getSpeciality().equalsIgnoreCase(spnSpeciality.getText().toString()))
                        selectedSpecility = specialitiesList.get(j);
                }
                // Last names are reloaded for the chosen specialty only while no last name is
                // entered.
                if (TextUtils.isEmpty(lastName)) {
                    fetchLastName(selectedSpecility.getSpeciality());
                }
            }
        });
        spnLastName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                lastName = spnLastName.getText().toString();

                // Specialties are reloaded, filtered by the picked name, only while no specialty
                // is picked.
                if (selectedSpecility == null) {
                    fetchSpeciality(lastName);
                }
            }
        });


        // Picking a free-text suggestion drops focus and hides the keyboard.
        etSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                etSearch.clearFocus();
                InputMethodManager imm =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0); //hide keyboard
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every text change sends a search request. This includes the clear in onResume,
                // because setText also fires this watcher, but not a picked suggestion.
                if (!etSearch.isPerformingCompletion())
                    getSearchData(etSearch.getText().toString());
            }
        });

        spnLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Once any character is typed, the threshold drops to 1 and the dropdown is forced
                // open.
                if (s.length() >= 1) {
                    spnLastName.setThreshold(1);
                    spnLastName.showDropDown();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Editing away from the picked last name drops it.
                if (!editable.toString().equals(lastName))
                    lastName = "";
            }
        });

        spnSpeciality.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Opens the specialty dropdown as soon as the field holds text.
                if (s.length() >= 1)
                    spnSpeciality.showDropDown();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Editing away from the picked specialty drops it.
                if (selectedSpecility != null && !selectedSpecility.getSpeciality().equalsIgnoreCase(editable.toString()))
                    selectedSpecility = null;
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    etSearch.clearFocus();
                    InputMethodManager imm =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0); //hide keyboard
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void fetchSpeciality(String searchString) {
        // On a reply with categories, rebuilds specialitiesList as the prompt entry followed by
        // the returned categories and installs a fresh adapter. A reply with no data or no
        // categories leaves the list and adapter unchanged, as do logout and failure, which do
        // nothing here.
        WebAPIManager.getInstance().getSpecialities("speciality_1", "asc", searchString, new RemoteCallback<SpecialitiesResponse>() {
            @Override
            public void onSuccess(SpecialitiesResponse response) {

                if (response.getData() != null) {
                    if (response.getData().getCategories() != null) {
                        if (specialitiesList != null) {

                            if (specialitiesList.size() > 0)
                                specialitiesList.clear();

                            Specialities dataObj = new Specialities();
                            dataObj.setSpeciality("Search by Specialty...");

                            specialitiesList.add(dataObj);

                            specialitiesList.addAll(response.getData().getCategories());


                            // The list is rebuilt even when detached, but the adapter, which needs
                            // the activity as its context, is only created while attached.
                            if (getActivity() != null) {
                                if (specialitiesList != null && specialitiesList.size() > 0) {
                                    adapterSpeciality = new ArrayAdapter<Specialities>(getActivity(),
                                            android.R.layout.select_dialog_item, specialitiesList);
                                    spnSpeciality.setAdapter(adapterSpeciality);
                                    spnSpeciality.setThreshold(1);

                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void onLogout(SpecialitiesResponse response) {


            }

            @Override
            public void onFailed(String message) {

            }

            @Override
            public void onInternetFailed() {

            }
        });
    }

    private void fetchLastName(String searchString) {
        WebAPIManager.getInstance().getlastName(searchString, new RemoteCallback<FirstNameResponse>() {
            @Override
            public void onSuccess(FirstNameResponse response) {

                if (response.getData() != null) {
                    // A reply that lands after the fragment is detached is ignored, as the adapter
                    // needs the activity.
                    if (getActivity() == null) {
                        return;
                    }
                    if (lastNameList != null) {
                        // The reply is applied only while no last name is picked, so a late reply
                        // cannot swap the choices under a chosen name.
                        if (TextUtils.isEmpty(lastName)) {

                            if (lastNameList.size() > 0)
                                lastNameList.clear();

                            lastNameList.add("Search by Last Name...");

                            // The new list is the prompt entry followed by the returned names,
                            // e.g. a reply of two names gives three entries.
                            lastNameList.addAll(response.getData());

                            if (lastNameList.size() > 0) {


                                adapterLastName = new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.select_dialog_item, lastNameList);
                                spnLastName.setAdapter(adapterLastName);
                                spnLastName.setThreshold(1);

                            }
                        }
                    }
                }
            }

            @Override
            public void onLogout(FirstNameResponse response) {


            }

            @Override
            public void onFailed(String message) {

            }

            @Override
            public void onInternetFailed() {

            }
        });
    }

    /**
     * Each resume clears all three fields and both picks, then reloads unfiltered specialty and
     * last-name lists by passing empty search strings.
     */
    @Override
    public void onResume() {
        super.onResume();
        selectedSpecility = null;
        lastName = "";
        isLastnameSelected = false;
        isSpecialitySelected = false;
        etSearch.setText("");
        spnLastName.setText("");
        spnSpeciality.setText("");

        fetchSpeciality("");
        fetchLastName("");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:

                // At least one of free text, specialty or last name must be set before the
                // physician list opens.
                // Choosing a prompt entry counts as no specialty or no last name.
                String speciality = selectedSpecility == null || selectedSpecility.getSpeciality().equalsIgnoreCase("Search by Specialty...") ? "" : selectedSpecility.getSpeciality();
                // For example, picking the entry "Search by Last Name..." stores it in lastName,
                // and it becomes an empty name here.
                String name = lastName.equalsIgnoreCase("Search by Last Name...") ? "" : lastName;

                if (TextUtils.isEmpty(etSearch.getText().toString()) && TextUtils.isEmpty(speciality) && TextUtils.isEmpty(name))
                    Toast.makeText(getActivity(), "Please select atleast one option", Toast.LENGTH_SHORT).show();
                else
                    PhysicianFragment.start(getActivity(), etSearch.getText().toString(), "", name, speciality);
                break;

        }
    }

    /**
     * Sends the text to the search endpoint; if the reply still matches the field, its strings
     * become the suggestions, otherwise an empty or missing reply empties the current suggestion
     * adapter.
     */
    private void getSearchData(String searchString) {

        WebAPIManager.getInstance().getSeachData(searchString, new RemoteCallback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse response) {
                hideLoading();
                // A reply for text that has since changed is dropped.
                if (!searchString.equals(etSearch.getText().toString())) return;

                if (getActivity() != null && response.getData() != null && response.getData().size() > 0) {
                    // Copies the reply into a new list so that a later adapter.clear empties only
                    // that copy.
                    ArrayList<String> values = new ArrayList<>(response.getData());
                    adapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item,
                            values);
                    etSearch.setAdapter(adapter);
                    etSearch.showDropDown();
                } else {

                    if (adapter != null) {

                        // Clearing and reattaching the previous adapter empties the dropdown when
                        // a search finds nothing.
                        adapter.clear();
                        etSearch.setAdapter(adapter);
                    }

                }
            }

            @Override
            public void onLogout(SearchResponse response) {
                hideLoading();
                doLogout();

            }

            @Override
            public void onFailed(String message) {
                hideLoading();
            }

            @Override
            public void onInternetFailed() {
                hideLoading();
            }
        });
    }
}
