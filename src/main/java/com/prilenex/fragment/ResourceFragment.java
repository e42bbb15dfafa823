/*
 * Shows a paged list of resource categories, loading one page when the view is created and another
 * each time the endless scroll listener asks for more. Tapping a category toggles its selection or
 * flips its city sort order, then refetches that category's resources, which replace its list and
 * are pushed back into the adapter at the same position. The shared page counter advances only
 * after a successful category fetch, so a failed page is asked for again on the next load-more.
 * Errors are shown only while page is still 1.
 */
package com.prilenex.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilenex.R;
import com.prilenex.activity.ResourcesDetailActivity;
import com.prilenex.adapter.ResourcesAdapter;
import com.prilenex.base.BaseFragment;
import com.prilenex.listener.EndlessRecyclerViewScrollListener;
import com.prilenex.listener.ResourceAdapterListener;
import com.prilenex.model.response.Resource;
import com.prilenex.model.response.ResourceCategory;
import com.prilenex.model.response.ResourceCategoryResponse;
import com.prilenex.model.response.ResourceResponse;
import com.prilenex.network.RemoteCallback;
import com.prilenex.network.WebAPIManager;

public class ResourceFragment extends BaseFragment {

    RecyclerView rvHome;
    ResourcesAdapter resourcesAdapter;
    /**
     * Next category page to request; it starts at 1 and goes up after each successful fetch, even
     * when that page came back empty.
     */
    int page = 1;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;

    public static ResourceFragment newInstance() {
        Bundle args = new Bundle();
        ResourceFragment fragment = new ResourceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_resource, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

    }

    private void initView(View view) {
        rvHome = view.findViewById(R.id.rv_resources);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvHome.setLayoutManager(layoutManager);
        rvHome.setNestedScrollingEnabled(false);

        resourcesAdapter = new ResourcesAdapter(new ResourceAdapterListener() {
            @Override
            public void onCityClick(int position, ResourceCategory item) {
                // Flips the order between "asc" and "desc"; any value other than "asc" becomes
                // "asc". The row is redrawn at once, and the refetch below uses the new order.
                if (item.getCityOrder().equals("asc")) {
                    item.setCityOrder("desc");
                } else {
                    item.setCityOrder("asc");
                }

                resourcesAdapter.updateItemAt(position, item);
                fetchSubResource(position, item);
            }

            @Override
            public void onMainClick(Resource resource) {
                ResourcesDetailActivity.start(getActivity(), resource);
            }

            @Override
            public void onRecyclerItemClick(int position, @Nullable ResourceCategory item) {
                // Selection is toggled and resources are refetched; the row is redrawn now and
                // again when the fetch returns.
                item.setSelected(!item.isSelected());
                fetchSubResource(position, item);
                resourcesAdapter.updateItemAt(position, item);
            }

            @Override
            public void showEmptyDataView(int position) {

            }

        }, getActivity());
        // Each load-more request fetches the category page held in page at that moment.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutManager, rvHome) {
            @Override
            public void onLoadMore() {
                fetchCategories();
            }
        };

        rvHome.addOnScrollListener(endlessRecyclerViewScrollListener);
        rvHome.setAdapter(resourcesAdapter);
        fetchCategories();
    }

    private void fetchSubResource(int ind, ResourceCategory item) {
        // Asks for page 1 of this category's resources in its current city order, so each reply
        // replaces the shown resources rather than extending them.
        WebAPIManager.getInstance().getResources(item.getId(), 1, item.getCityOrder(), new RemoteCallback<ResourceResponse>() {
            @Override
            public void onSuccess(ResourceResponse response) {
                try {
                    item.setPageOfResource(item.getPageOfResource() + 1);
                    // Clearing before addAll makes the reply the whole list, so repeated taps
                    // never pile up duplicates.
                    if (item.getResources().size() > 0)
                        item.getResources().clear();
                    item.getResources().addAll(response.getData());
                    resourcesAdapter.updateItemAt(ind, item);
                    // Scrolls back to the tapped category so its refreshed resources stay in view.
                    rvHome.scrollToPosition(ind);
                } catch (Exception e) {
                }
            }

            @Override
            public void onLogout(ResourceResponse response) {
                doLogout();
            }

            @Override
            public void onFailed(String message) {

            }

            @Override
            public void onInternetFailed() {

            }
        });
    }

    private void fetchCategories() {
        // Each of the four callbacks below calls hideLoading, so the spinner clears on success,
        // logout, failure or no connection.
        showLoading();
        WebAPIManager.getInstance().getResourceCategories(page, new RemoteCallback<ResourceCategoryResponse>() {
            @Override
            public void onSuccess(ResourceCategoryResponse response) {
                hideLoading();
                if (response.getData().getCategories().size() > 0)
                    resourcesAdapter.addItems(response.getData().getCategories());
                // Advances even when the page held no categories, so the next load-more asks for
                // the page after it.
                page = page + 1;
            }

            @Override
            public void onLogout(ResourceCategoryResponse response) {
                hideLoading();
                doLogout();

            }

            @Override
            public void onFailed(String message) {
                hideLoading();
                // Only a first-page failure is reported; a failed load-more stays silent, and
                // since page did not advance the same page is requested next time.
                if (page == 1)
                    showError(message);
            }

            @Override
            public void onInternetFailed() {
                hideLoading();
                if (page == 1)
                    showInternetError();
            }
        });
    }

}
