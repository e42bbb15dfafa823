/*
 * Tests MainActivity after a real login. The footer tabs swap the fragment in fl_container and
 * highlight a single icon. The home screen loads the speciality list and turns a tap or a search
 * into a started screen. The contact screen's details open map, web, dial and email intents. Tab
 * order is fixed by the two parallel arrays, and highlightedTab returns an index into them.
 */
package com.prilenex;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.prilenex.activity.ContactActivity;
import com.prilenex.activity.MainActivity;
import com.prilenex.fragment.HomeFragment;
import com.prilenex.fragment.PhysicianFragment;
import com.prilenex.fragment.ProfileFragment;
import com.prilenex.fragment.ResourceFragment;
import com.prilenex.fragment.SearchFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    /**
     * TAB_ICONS and SELECTED run in parallel: SELECTED[i] is the drawable icon i shows when its
     * tab is current, so reordering one array means reordering the other.
     */
    private static final int[] TAB_ICONS = {R.id.iv_home, R.id.iv_search, R.id.iv_physician, R.id.iv_profile, R.id.iv_resource};
    private static final int[] SELECTED = {R.drawable.nav_contact_sel, R.drawable.selected_search,
            R.drawable.nav_physicians_sel, R.drawable.nav_profile_sel, R.drawable.nav_resources_sel};

    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        logIn("jsmith", "welcome123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the pending fragment transaction, so shown() finds the first fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /**
     * The index of the one highlighted tab icon; fails when none or several are.
     */
    private int highlightedTab() {
        View footer = main.findViewById(R.id.fl_footer);
        int highlighted = -1;
        for (int i = 0; i < TAB_ICONS.length; i++) {
            ImageView icon = footer.findViewById(TAB_ICONS[i]);
            // Robolectric records which resource each drawable was created from, so the check
            // compares resource ids rather than images.
            if (shadowOf(icon.getDrawable()).getCreatedFromResId() == SELECTED[i]) {
                // A second match fails here, which catches a tab left highlighted after switching.
                assertEquals(-1, highlighted);
                highlighted = i;
            }
        }
        return highlighted;
    }

    @Test
    public void opensOnSearchAndEachTabShowsItsFragmentAndHighlightsOnlyItself() {
        assertTrue(shown() instanceof SearchFragment);
        // 1 is the search tab's index in TAB_ICONS, the tab MainActivity opens on.
        assertEquals(1, highlightedTab());
        View footer = main.findViewById(R.id.fl_footer);
        click(footer, R.id.rl_contact);
        assertTrue(shown() instanceof ContactActivity);
        assertEquals(0, highlightedTab());
        click(footer, R.id.rl_profile);
        assertTrue(shown() instanceof ProfileFragment);
        assertEquals(3, highlightedTab());
        click(footer, R.id.rl_resource);
        assertTrue(shown() instanceof ResourceFragment);
        assertEquals(4, highlightedTab());
        click(footer, R.id.rl_search);
        assertTrue(shown() instanceof SearchFragment);
        assertEquals(1, highlightedTab());
    }

    @Test
    public void homeListsTheSpecialitiesAndOpensThePhysicianList() throws Exception {
        click(main.getWindow().getDecorView(), R.id.iv_home);
        assertTrue(shown() instanceof HomeFragment);
        View home = shown().getView();
        RecyclerView specialities = home.findViewById(R.id.rv_search);
        // Waits for both the six specialities from the backend and a laid-out first row, since
        // getChildAt(0) needs a bound view.
        waitUntil(() -> specialities.getAdapter().getItemCount() == 6 && specialities.getChildCount() > 0);
        assertEquals("Cardiology", text(specialities.getChildAt(0), R.id.tv_name));
        specialities.getChildAt(0).performClick();
        Intent byTap = nextStartedActivity();
        assertEquals(PhysicianFragment.class.getName(), byTap.getComponent().getClassName());
        // The tapped row's name travels as the speciality extra.
        assertEquals("Cardiology", byTap.getStringExtra("speciality"));

        AutoCompleteTextView search = home.findViewById(R.id.et_search);
        search.setText("oak");
        // Typing starts the suggestion request; a single suggestion for "oak" shows that the
        // adapter was filled from the reply.
        waitUntil(() -> search.getAdapter() != null && search.getAdapter().getCount() == 1);
        search.setText("Oak Park");
        // The listener is called directly with null views; the search extra then carries the text
        // that is in the field.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Oak Park", nextStartedActivity().getStringExtra("search"));
        // The keyboard's search action starts the same screen with the same extra.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Oak Park", nextStartedActivity().getStringExtra("search"));
    }

    @Test
    public void contactDetailsOpenTheirIntents() {
        click(main.findViewById(R.id.fl_footer), R.id.rl_contact);
        View contact = shown().getView();
        click(contact, R.id.tv_address);
        Intent map = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Only the end of the query is checked, so the map URI's scheme and host may vary.
        assertTrue(map.getDataString().endsWith("q=100 Example Street, Springfield, IL 62701"));
        click(contact, R.id.tv_website);
        assertEquals("http://www.care-portal.example/", nextStartedActivity().getDataString());
        click(contact, R.id.tv_phone1);
        assertEquals("tel:555-0100", nextStartedActivity().getDataString());
        click(contact, R.id.tv_phone2);
        assertEquals("tel:555-0101", nextStartedActivity().getDataString());
        click(contact, R.id.tv_email);
        // The started intent carries the email intent in EXTRA_INTENT, as a chooser does; its
        // data's scheme-specific part is the bare address.
        Intent email = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@care-portal.example", email.getData().getSchemeSpecificPart());
    }
}
