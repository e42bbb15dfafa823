/*
 * Covers the search tab that MainActivity shows first, whose speciality and last-name autocomplete
 * fields fill their options after loading and narrow each other. Setup logs in, idles the main
 * looper so the first fragment is attached, and waits until both fields have their full option
 * lists. The pick helper repeats what choosing a suggestion does. The submit tests check the
 * extras passed to the list screen, or that nothing starts.
 */
package com.prilenex;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.prilenex.activity.MainActivity;
import com.prilenex.fragment.PhysicianFragment;
import com.prilenex.fragment.SearchFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhysicianSearchTest extends AppTestBase {

    private View search;
    private AutoCompleteTextView speciality, lastName;

    @Before
    public void openSearchTab() throws Exception {
        logIn("jsmith", "welcome123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment transactions are posted to the main looper, so it must be idled before the
        // container holds the tab.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(tab instanceof SearchFragment);
        search = tab.getView();
        speciality = search.findViewById(R.id.spn_speciality);
        lastName = search.findViewById(R.id.spn_last_name);
        // Seven specialities and more than twenty last names are the full option lists before any
        // pick.
        waitUntil(() -> count(speciality) == 7 && count(lastName) > 20);
    }

    private static int count(AutoCompleteTextView field) {
        // A field has no adapter until its options arrive, and that case counts as zero.
        return field.getAdapter() == null ? 0 : field.getAdapter().getCount();
    }

    /**
     * Picks one of the field's suggestions: the widget puts it in the field, then reports the
     * item click.
     */
    private static void pick(AutoCompleteTextView field, String value) {
        ListAdapter suggestions = field.getAdapter();
        for (int i = 0; i < suggestions.getCount(); i++) {
            if (suggestions.getItem(i).toString().equals(value)) {
                field.setText(value);
                field.getOnItemClickListener().onItemClick(null, null, i, i);
                return;
            }
        }
        // Failing here stops a test at an option that was never offered, instead of letting it
        // submit unchanged fields.
        throw new AssertionError(value + " is not offered");
    }

    @Test
    public void submitOpensThePhysicianListWithThePickedFilters() throws Exception {
        pick(lastName, "Smith");
        // Picking a last name reloads the speciality options, which for this name are three.
        waitUntil(() -> count(speciality) == 3);
        assertEquals("Cardiology", speciality.getAdapter().getItem(1).toString());
        pick(speciality, "Cardiology");
        click(search, R.id.tv_submit);
        Intent list = nextStartedActivity();
        assertEquals(PhysicianFragment.class.getName(), list.getComponent().getClassName());
        assertEquals("Cardiology", list.getStringExtra("speciality"));
        assertEquals("Smith", list.getStringExtra("lastName"));
        // The free-text extra is empty when only picks were made.
        assertEquals("", list.getStringExtra("search"));
    }

    @Test
    public void aPickedSpecialityNarrowsTheLastNames() throws Exception {
        pick(speciality, "Dermatology");
        waitUntil(() -> count(lastName) == 5);
        assertEquals("Evans", lastName.getAdapter().getItem(1));
    }

    @Test
    public void typedTextGetsSuggestionsAndSubmitsAsText() throws Exception {
        AutoCompleteTextView text = search.findViewById(R.id.et_search);
        text.setText("lake");
        waitUntil(() -> count(text) > 0);
        assertEquals("Lakeside", text.getAdapter().getItem(0));
        click(search, R.id.tv_submit);
        // Submitting sends the typed text as the search extra, not the suggestion shown for it.
        assertEquals("lake", nextStartedActivity().getStringExtra("search"));
    }

    @Test
    public void submitWithNothingFilledOrThePicksClearedOpensNothing() {
        click(search, R.id.tv_submit);
        // Submitting with every field empty shows a toast and starts nothing.
        assertEquals("Please select atleast one option", ShadowToast.getTextOfLatestToast());
        assertNull(nextStartedActivity());
        pick(speciality, "Dermatology");
        // Clearing the text after a pick must count as no pick, so the submit below still opens
        // nothing.
        speciality.setText("");
        pick(lastName, "Smith");
        lastName.setText("");
        click(search, R.id.tv_submit);
        assertNull(nextStartedActivity());
    }
}
