/*
 * Home screen fragment that loads a list of specialities when its view is created and shows them
 * in a vertical list, where tapping one opens the physician search screen filtered by that
 * speciality. The search field asks the server for suggestions on every edit and shows them in a
 * drop-down. Picking a suggestion or pressing the keyboard's search action opens the same screen
 * with the field's text as the free-text search. initView builds the views and homeAdapter, so it
 * must run before getSpecialities, whose callback fills that adapter.
 */
package com.prilenex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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
import android.widget.TextView;

import com.prilenex.R;
import com.prilenex.adapter.HomeAdapter;
import com.prilenex.base.BaseFragment;
import com.prilenex.base.recyclerview.BaseRecyclerListener;
import com.prilenex.model.response.BoardResponse;
import com.prilenex.model.response.SearchResponse;
import com.prilenex.model.response.Specialities;
import com.prilenex.model.response.SpecialitiesResponse;
import com.prilenex.network.RemoteCallback;
import com.prilenex.network.WebAPIManager;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment{

    RecyclerView rvHome;

    private AutoCompleteTextView etSearch;
    HomeAdapter homeAdapter;
    ArrayList<BoardResponse> boardResponses = new ArrayList<>();

    /**
     * Latest suggestion adapter, kept so that an empty reply can clear the drop-down; it stays
     * null until the first non-empty reply.
     */
    ArrayAdapter<String> adapter;

    public HomeFragment() {
    }

    /**
     * The argument bundle is empty, and the fragment reads no arguments.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before getSpecialities, since the reply is added to homeAdapter, which
        // initView creates.
        initView(view);
        getSpecialities();
    }

    private void initView(View view) {

        rvHome =  view.findViewById(R.id.rv_search);
        etSearch = view.findViewById(R.id.et_search);
        // AutoCompleteTextView treats any threshold of 0 or below as 1.
        etSearch.setThreshold(0);

        rvHome.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvHome.setNestedScrollingEnabled(false);
        homeAdapter = new HomeAdapter(new BaseRecyclerListener<Specialities>() {

            @Override
            public void onRecyclerItemClick(int position, @Nullable Specialities specialities) {

                // The speciality is the fourth argument and the other three filters are left
                // empty; the physician screen sends all four to its list request.
                PhysicianFragment.start(getActivity(), "", "", "", specialities.getSpeciality());

            }

            @Override
            public void showEmptyDataView(int position) {

            }


        }, getActivity());
        rvHome.setAdapter(homeAdapter);

        etSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The widget writes the picked suggestion into the field before it calls this
                // listener, so the text read here is the chosen suggestion.
                String search = etSearch.getText().toString();
                etSearch.clearFocus();
                // The keyboard is hidden before the next screen starts, so it does not stay open
                // over it.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                PhysicianFragment.start(getActivity(), search, "", "", "");

            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Every edit sends a suggestion request, including deletions down to empty text,
                // but a picked suggestion written into the field sends none. Earlier requests are
                // never cancelled; getSearchData drops a reply for text that has since changed.
                if (!etSearch.isPerformingCompletion())
                    getSearchData(etSearch.getText().toString());
            }
        });


        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is handled; returning false for other actions leaves them
                // to the default editor handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {


                    String search = etSearch.getText().toString();
                    etSearch.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                    PhysicianFragment.start(getActivity(), search, "", "", "");
                    return true;
                }
                return false;
            }
        });


    }


    private void getSpecialities() {
        showLoading();
        // Asks for the specialities sorted ascending by the speciality_1 field, with an empty
        // third argument.
        WebAPIManager.getInstance().getSpecialities("speciality_1", "asc", "", new RemoteCallback<SpecialitiesResponse>() {
            @Override
            public void onSuccess(SpecialitiesResponse responseObj) {
                hideLoading();
                if (responseObj.getData().getCategories() != null) {
                    // An empty or null category list adds nothing, so the adapter keeps whatever
                    // it already held.
                    if (responseObj.getData().getCategories().size() > 0) {

                        homeAdapter.addItems(responseObj.getData().getCategories());
                    }
                }

            }

            @Override
            public void onFailed(String error) {
                hideLoading();
                // Only the list request reports errors to the user; suggestion failures below are
                // silent.
                showError(error);
            }

            @Override
            public void onInternetFailed() {
                hideLoading();
                showInternetError();
            }

            @Override
            public void onLogout(SpecialitiesResponse response) {
                hideLoading();
                doLogout();
            }
        });
    }


    private void getSearchData(String searckText) {
        WebAPIManager.getInstance().getSeachData(searckText, new RemoteCallback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse responseObj) {
                hideLoading();
                // Example: a reply for "ca" that arrives after the user has typed "car" fails this
                // comparison and is ignored, so the drop-down only ever reflects the current text.
                if (!searckText.equals(etSearch.getText().toString())) return;
                // getActivity is null once the fragment is detached, and the adapter needs a
                // Context, so a late reply builds nothing.
                if (getActivity() != null && responseObj.getData() != null && responseObj.getData().size() > 0) {
                    List<String> values = new ArrayList<>(responseObj.getData());
                    // A new adapter is built for each reply, holding a copy of the returned
                    // strings in the select_dialog_item row layout.
                    adapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item, values);
                    etSearch.setAdapter(adapter);
                    etSearch.showDropDown();
                }
                else {
                    // An empty reply clears the previous suggestions and sets the now-empty
                    // adapter back on the field, so stale entries are not offered; before the
                    // first non-empty reply there is nothing to clear.
                    if (adapter != null) {
                        adapter.clear();
                        etSearch.setAdapter(adapter);
                    }
                }

            }

            @Override
            public void onFailed(String error) {
                hideLoading();
            }

            @Override
            public void onInternetFailed() {
                hideLoading();
            }

            @Override
            public void onLogout(SearchResponse response) {
                hideLoading();
                doLogout();
            }
        });
    }




}
