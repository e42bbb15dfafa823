/*
 * Tests the resources tab, a paged list of categories that each expand in place to show their
 * resources. Setup logs in, opens the tab from the footer, and waits for at least ten categories
 * with laid-out rows. It keeps the first category's model, so tests read its resources and city
 * order directly instead of through views. The tests cover the next page of categories, expanding
 * a category and flipping its city sort, and opening one resource's detail screen with its address
 * actions.
 */
package com.prilenex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prilenex.activity.MainActivity;
import com.prilenex.activity.ResourcesDetailActivity;
import com.prilenex.adapter.ResourcesAdapter;
import com.prilenex.model.response.ResourceCategory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResourceTest extends AppTestBase {

    private RecyclerView categories;
    private ResourceCategory hospitals;

    @Before
    public void openResourcesTab() throws Exception {
        logIn("jsmith", "welcome123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.fl_footer), R.id.rl_resource);
        categories = main.findViewById(R.id.rv_resources);
        waitUntil(() -> categories.getAdapter().getItemCount() >= 10 && categories.getChildCount() > 0);
        hospitals = ((ResourcesAdapter) categories.getAdapter()).getItem(0);
        assertEquals("Hospitals", hospitals.getName());
    }

    private String firstResource() {
        // Returns an empty string while the category holds no resources, so the wait conditions
        // below can compare it without failing on an empty list.
        return hospitals.getResources().isEmpty() ? "" : hospitals.getResources().get(0).getName();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfCategories() throws Exception {
        categories.scrollToPosition(9);
        // The second page adds two categories, for twelve in all.
        waitUntil(() -> categories.getAdapter().getItemCount() == 12);
        assertEquals("Medical Supplies", ((ResourcesAdapter) categories.getAdapter()).getItem(11).getName());
    }

    @Test
    public void aCategoryTapExpandsItAndTheCityHeaderFlipsTheOrder() throws Exception {
        // Tapping a category row loads its resources and expands it; this category has three.
        categories.getChildAt(0).performClick();
        waitUntil(() -> hospitals.getResources().size() == 3);
        assertEquals("Springfield General Hospital", firstResource());
        View row = categories.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_below_data).getVisibility());
        // The arrow switches to the minus icon, checked through the resource id the drawable was
        // created from.
        assertEquals(R.drawable.icon_minus, shadowOf(((ImageView) row.findViewById(R.id.iv_arow)).getDrawable()).getCreatedFromResId());

        // The city header inside the expanded row re-sorts that category's resources: the first
        // tap sets ascending order and the next sets descending, and each changes the first
        // resource.
        click(row, R.id.rl_city);
        waitUntil(() -> "Lakeside Medical Center".equals(firstResource()));
        assertEquals("asc", hospitals.getCityOrder());
        click(categories.getChildAt(0), R.id.rl_city);
        waitUntil(() -> "Springfield General Hospital".equals(firstResource()));
        assertEquals("desc", hospitals.getCityOrder());
    }

    @Test
    public void aResourceTapOpensItsDetailWithItsAddresses() throws Exception {
        categories.getChildAt(0).performClick();
        waitUntil(() -> hospitals.getResources().size() == 3);
        RecyclerView resources = categories.getChildAt(0).findViewById(R.id.rv_sub_resources);
        // The nested list lays out its rows apart from the model update, so it needs its own wait
        // for three children.
        waitUntil(() -> resources.getChildCount() == 3);
        click(resources.getChildAt(2), R.id.rl_data);
        Intent intent = nextStartedActivity();
        assertEquals(ResourcesDetailActivity.class.getName(), intent.getComponent().getClassName());

        // The captured intent is used to build the detail activity, so the screen shows the data
        // that the intent carries.
        Activity detail = Robolectric.buildActivity(ResourcesDetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Lakeside Medical Center", text(screen, R.id.tv_groupname));
        assertEquals("Hospitals", text(screen, R.id.tv_practisename));
        RecyclerView addresses = screen.findViewById(R.id.rv_address);
        waitUntil(() -> addresses.getChildCount() == 2);
        View address = addresses.getChildAt(0);
        // The address row joins the two street lines with a comma, while the share text below puts
        // each on its own line, then the phone and the hours.
        assertEquals("55 Shore Lane, Building B", text(address, R.id.tv_address));
        click(address, R.id.rl_share);
        assertEquals("Lakeside Medical Center\n55 Shore Lane\nBuilding B\n555-0220\nMon-Sun 6am-10pm",
                nextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        click(address, R.id.rl_address);
        assertEquals(Intent.ACTION_VIEW, nextStartedActivity().getAction());
        click(address, R.id.rl_phone);
        assertEquals("tel:555-0220", nextStartedActivity().getDataString());
        click(screen, R.id.iv_back);
        // The back arrow finishes the detail activity.
        assertTrue(detail.isFinishing());
    }
}
