/*
 * Activity that shows a paged, sortable list of physicians matching a free-text search and the
 * optional speciality and name filters passed in its launch intent. onCreate reads the extras,
 * builds the views and fetches page 1, and the endless scroll listener then fetches each following
 * page. The four header rows re-sort the list, while a picked suggestion or the search action
 * starts a new query; both first reset the scroll listener and set page back to 1. fetchSearchData
 * reads the shared fields search, speciality, firstName, lastName, sortFieldName, sortOrder and
 * page, and its success callback advances page.
 */
package com.prilenex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilenex.R;
import com.prilenex.activity.PhysicianDetailActivity;
import com.prilenex.adapter.SearchAdapter;
import com.prilenex.base.BaseActivity;
import com.prilenex.base.recyclerview.BaseRecyclerListener;
import com.prilenex.listener.EndlessRecyclerViewScrollListener;
import com.prilenex.model.response.BoardResponse;
import com.prilenex.model.response.LoginResponse;
import com.prilenex.model.response.PhysicianSearchResponse;
import com.prilenex.model.response.SearchResponse;
import com.prilenex.network.RemoteCallback;
import com.prilenex.network.WebAPIManager;
import com.prilenex.sticky.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * A single click handler serves the back button and the four sort header rows.
 */
public class PhysicianFragment extends BaseActivity implements View.OnClickListener {

    RecyclerView rvHome;
    ImageView ivBack;
    private AutoCompleteTextView etSearch;
    SearchAdapter searchAdapter;
    ArrayList<BoardResponse> boardResponses = new ArrayList<>();
    ArrayAdapter<String> adapter;
    /**
     * One-based number of the next page to request. It advances only after a successful reply and
     * goes back to 1 whenever a new query or sort starts.
     */
    int page = 1;
    /**
     * Counts list requests. Only the reply to the latest one is applied, so a page still loading
     * when a sort or a new search starts does not land on the new list.
     */
    private int searchRequest = 0;
    /**
     * Starts as the "search" extra and then follows the field's text on every edit.
     */
    String search;
    private ImageView ivArowF, ivArowL, ivArowS, ivArowC;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    private String sortFieldName = "last_name";
    /**
     * Sort order is toggled on every header tap, so the first tap after launch asks for "desc".
     */
    private String sortOrder = "asc";
    /**
     * Filters from the launch intent. They are set to empty strings when a new text search starts,
     * so an earlier speciality or name does not narrow the new query.
     */
    String firstName, lastName, speciality;
    RelativeLayout rlFirstName, rlLastName, rlSpeciality, rlCity;
    /**
     * The sticky header decoration reads from searchAdapter, so it is created after the adapter.
     */
    private StickyHeaderDecoration decor;

    /**
     * All four extras are always put, with empty strings for filters that are not used, so
     * onCreate's getString calls find a value for every key when the activity is launched through
     * this method.
     */
    public static void start(Context context, String search, String firstName, String lastName, String speciality) {
        Intent intent = new Intent(context, PhysicianFragment.class);
        intent.putExtra("search", search);
        intent.putExtra("firstName", firstName);
        intent.putExtra("lastName", lastName);
        intent.putExtra("speciality", speciality);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search);
        // getExtras is assumed to be non-null, which holds when the activity is started through
        // start.
        search = getIntent().getExtras().getString("search");
        firstName = getIntent().getExtras().getString("firstName");
        lastName = getIntent().getExtras().getString("lastName");
        speciality = getIntent().getExtras().getString("speciality");
        // initView creates searchAdapter and the scroll listener, and fetchSearchData uses both,
        // so the order matters.
        initView();

        fetchSearchData();

    }

    private void initView() {


        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        etSearch = findViewById(R.id.et_search);
        etSearch.setThreshold(0);
        // The text is set before the TextWatcher is added further down, so filling the field here
        // sends no suggestion request.
        etSearch.setText(search);
        rvHome = findViewById(R.id.rv_search);


        ivArowF = findViewById(R.id.iv_arow_f);
        ivArowL = findViewById(R.id.iv_arow_l);
        ivArowS = findViewById(R.id.iv_arow_s);
        ivArowC = findViewById(R.id.iv_arow_c);

        rlFirstName = findViewById(R.id.rl_firstname);
        rlLastName = findViewById(R.id.rl_lastaname);
        rlSpeciality = findViewById(R.id.rl_speciality);
        rlCity = findViewById(R.id.rl_city);

        rlFirstName.setOnClickListener(this);
        rlLastName.setOnClickListener(this);
        rlSpeciality.setOnClickListener(this);
        rlCity.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvHome.setLayoutManager(layoutManager);
        rvHome.setNestedScrollingEnabled(false);
        searchAdapter = new SearchAdapter(new BaseRecyclerListener<LoginResponse.Data>() {

            @Override
            public void onRecyclerItemClick(int position, @Nullable LoginResponse.Data data) {

                PhysicianDetailActivity.startForResult(PhysicianFragment.this, data.getId());

            }

            @Override
            public void showEmptyDataView(int position) {

            }


        }, this);
        decor = new StickyHeaderDecoration(searchAdapter);
        rvHome.addItemDecoration(decor);


        // Each load-more call requests the current value of page, which the previous successful
        // reply has already advanced.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutManager, rvHome) {
            @Override
            public void onLoadMore() {
                fetchSearchData();
            }
        };

        rvHome.addOnScrollListener(endlessRecyclerViewScrollListener);
        rvHome.setAdapter(searchAdapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing updates `search` and asks for suggestions. The physician list is only
                // fetched again when a suggestion is picked or the search action is pressed. A
                // picked suggestion written into the field asks for none.
                if (etSearch.isPerformingCompletion()) return;
                search = etSearch.getText().toString();
                getSearchData();
            }
        });

        etSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The picked suggestion is already in the field when this runs, so the new query
                // uses it.
                search = etSearch.getText().toString();
                etSearch.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                // The scroll listener and the page are reset before fetching, so the reply
                // replaces the list instead of being appended as a later page.
                endlessRecyclerViewScrollListener.resetState();
                page = 1;
                speciality = "";
                firstName = "";
                lastName = "";
                fetchSearchData();

            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {


                    search = etSearch.getText().toString();
                    etSearch.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                    endlessRecyclerViewScrollListener.resetState();
                    page = 1;
                    speciality = "";
                    firstName = "";
                    lastName = "";
                    fetchSearchData();
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * Every sort tap flips the order, whether or not the field changes. Example: with "asc",
     * tapping first name gives first_name/desc, then tapping city gives city/asc.
     */
    private void refetchData(String sortFieldName) {
        endlessRecyclerViewScrollListener.resetState();
        page = 1;
        this.sortFieldName = sortFieldName;
        updateDirectionOrder();

        fetchSearchData();

    }

    private void updateDirectionOrder() {
        if (sortOrder.equals("desc")) {
            sortOrder = "asc";
        } else {
            sortOrder = "desc";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                // Finishes with RESULT_OK and an empty intent that carries no extras.
                setResult(RESULT_OK, new Intent());
                finish();
                break;

            case R.id.rl_city:
                onCitySortClick();
                break;
            case R.id.rl_firstname:
                onFirstNameSortClick();
                break;
            case R.id.rl_lastaname:
                onLastNameSortClick();
                break;

            case R.id.rl_speciality:
                onSpecialitySortClick();
                break;

        }
    }


    private void onFirstNameSortClick() {
        refetchData("first_name");
    }

    private void onLastNameSortClick() {
        refetchData("last_name");
    }

    private void onSpecialitySortClick() {
        refetchData("speciality_1");
    }

    private void onCitySortClick() {
        refetchData("city");
    }


    /**
     * Only forwards to the superclass; results from the detail screen change nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }

    private void fetchSearchData() {
        // Each call takes a new request number, and the callbacks below compare it with
        // searchRequest.
        final int request = ++searchRequest;

        // The first page uses the full-screen loader. Later pages add a progress row at the
        // bottom, which every callback of the latest request removes.
        if (page == 1) {
            showLoading();
        } else {
            searchAdapter.addProgressView();
        }

        // The sort field, the sort order and the page are read now, when the request is sent, not
        // when the reply arrives.
        WebAPIManager.getInstance().searchPhysician(search, speciality, firstName, lastName, sortFieldName, sortOrder, page, new RemoteCallback<PhysicianSearchResponse>() {
            @Override
            public void onSuccess(PhysicianSearchResponse responseObj) {
                if (request != searchRequest) return;

                hideLoading();
                searchAdapter.removeProgressView();
                // The current sort field is given to the adapter before any rows are added.
                searchAdapter.setSortField(sortFieldName);
                // Page 1 means a new query or sort, so the old rows are removed before the new
                // ones are added.
                if (page == 1)
                    searchAdapter.removeAllItem();


                // An empty page adds no rows, but page is still advanced below.
                if (responseObj.getData().getPhysician().size() > 0) {
                    searchAdapter.addItems(responseObj.getData().getPhysician());

                }

                // Example: once page 1 loads, page becomes 2, so the next load-more requests page
                // 2.
                page = page + 1;

            }

            @Override
            public void onFailed(String error) {
                if (request != searchRequest) return;
                hideLoading();
                searchAdapter.removeProgressView();
               // If a later page fails, the rows already shown stay and no error is shown. page is
               // not advanced, so the next load-more requests the same page again.
               if (page == 1) {
                    searchAdapter.removeAllItem();
                    showError(error);
                }
            }

            @Override
            public void onInternetFailed() {
                // Removes the loader and the progress row without showing a message.
                hideLoading();
                searchAdapter.removeProgressView();
            }

            @Override
            public void onLogout(PhysicianSearchResponse response) {
                hideLoading();
                searchAdapter.removeProgressView();
                doLogout();
            }
        });
    }


    private void getSearchData() {
        // Captures the text this request is for, so the reply can be checked against the field's
        // text when it arrives.
        final String phrase = search;
        WebAPIManager.getInstance().getSeachData(search, new RemoteCallback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse responseObj) {
                hideLoading();
                // A reply for text that has since changed is dropped.
                if (!phrase.equals(search)) return;

                // A non-empty reply replaces the drop-down with a new adapter; an empty one clears
                // the earlier suggestions, if there are any.
                if (responseObj.getData() != null && responseObj.getData().size() > 0) {
                    List<String> values = new ArrayList<>(responseObj.getData());
                    adapter = new ArrayAdapter<>(PhysicianFragment.this, android.R.layout.select_dialog_item, values);
                    etSearch.setAdapter(adapter);
                    etSearch.showDropDown();
                } else {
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
