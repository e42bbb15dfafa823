/*
 * Exercises the paged physician list: the screen built from search, name and speciality extras,
 * its SearchAdapter, page loading on scroll, sort headers, sticky letter headers, row taps and
 * autocomplete search. The open helper builds the screen and stores it, its recycler and its
 * adapter in fields that every test then reads. While the next page loads, the adapter holds a
 * trailing null item, and observers in several tests watch for it through onChanged. Tests that
 * check order wait for a given first last name, not a count, because a sort reload keeps the count
 * unchanged.
 */
package com.prilenex;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.prilenex.activity.PhysicianDetailActivity;
import com.prilenex.adapter.ProgressViewHolder;
import com.prilenex.adapter.SearchAdapter;
import com.prilenex.fragment.PhysicianFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhysicianListTest extends AppTestBase {

    private PhysicianFragment list;
    private RecyclerView rows;
    private SearchAdapter adapter;

    @Before
    public void logInFirst() throws Exception {
        logIn("jsmith", "welcome123");
    }

    /**
     * The name extras are always empty here, so only the free text and the speciality vary between
     * tests.
     */
    private void open(String search, String speciality) {
        Intent intent = new Intent().putExtra("search", search).putExtra("firstName", "")
                .putExtra("lastName", "").putExtra("speciality", speciality);
        list = Robolectric.buildActivity(PhysicianFragment.class, intent).setup().get();
        rows = list.findViewById(R.id.rv_search);
        adapter = (SearchAdapter) rows.getAdapter();
    }

    /**
     * Reads the model item, not a view, so it works for rows that have not been laid out.
     */
    private String lastName(int position) {
        return adapter.getItem(position).getLastName();
    }

    @Test
    public void firstPageLoadsThenTheNextWithAProgressRowOnScrolling() throws Exception {
        List<RecyclerView.ViewHolder> progressRows = new ArrayList<>();
        open("", "");
        waitUntil(() -> adapter.getItemCount() == 10);
        assertEquals("Adams", lastName(0));
        // Registered after the first page, so only later changes are seen; a change that leaves a
        // null last item is the progress row, and a holder is created for its view type to check
        // its class.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                int last = adapter.getItemCount() - 1;
                if (last >= 0 && adapter.getItem(last) == null) {
                    progressRows.add(adapter.createViewHolder(rows, adapter.getItemViewType(last)));
                }
            }
        });
        // Scrolling to the last of ten rows triggers the next page; the wait needs twenty rows
        // with a real last item, which means the progress row was replaced.
        rows.scrollToPosition(9);
        waitUntil(() -> adapter.getItemCount() == 20 && adapter.getItem(19) != null);
        assertTrue(progressRows.get(0) instanceof ProgressViewHolder);
        assertEquals("Johnson", lastName(10));
    }

    @Test
    public void aReSearchAfterTheListsEndLoadsItsSecondPageOnScrolling() throws Exception {
        List<Integer> counts = new ArrayList<>();
        // This text matches fourteen physicians: ten on page one and four on page two.
        open("ology", "");
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                counts.add(adapter.getItemCount());
            }
        });
        waitUntil(() -> adapter.getItemCount() == 10);
        rows.scrollToPosition(9);
        // A recorded count of fourteen means page two was appended.
        waitUntil(() -> counts.contains(14));
        rows.scrollToPosition(13);
        // Page 3 is past the end: its progress row comes and goes, and the list stays at 14.
        waitUntil(() -> counts.lastIndexOf(15) > counts.indexOf(14) && adapter.getItemCount() == 14);

        // Clearing the counts lets the next wait see the zero reported when the re-search empties
        // the list before reloading from page one.
        counts.clear();
        ((TextView) list.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> counts.contains(0) && adapter.getItemCount() >= 10);
        rows.scrollToPosition(9);
        // Reaching fourteen real rows again shows the new search reset the end-of-list state, so
        // paging works once more.
        waitUntil(() -> adapter.getItemCount() == 14 && adapter.getItem(13) != null);
    }

    @Test
    public void aSortTappedWhileTheNextPageLoadsShowsOnlyTheNewOrder() throws Exception {
        open("", "");
        waitUntil(() -> adapter.getItemCount() == 10);
        rows.scrollToPosition(9);
        // Runs main-looper tasks one at a time until the progress row makes an eleventh item, so
        // the sort tap lands while page two is still outstanding.
        while (adapter.getItemCount() != 11) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        list.findViewById(R.id.rl_firstname).performClick();
        waitUntil(() -> adapter.getItemCount() == 10 && "Zimmerman".equals(lastName(0)));
        // Gives the earlier page's reply time to come back; it must change nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The wall-clock sleep covers work that the looper's virtual clock does not drive, and the
        // idle after it runs whatever that work posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, adapter.getItemCount());
        assertEquals("Zimmerman", lastName(0));
    }

    @Test
    public void sortHeadersReloadFromPageOneWithTheDirectionFlipped() throws Exception {
        open("", "");
        waitUntil(() -> adapter.getItemCount() == 10);
        click(list.getWindow().getDecorView(), R.id.rl_firstname);
        // Tapping the first-name header flips the direction and reloads page one, so the first row
        // changes while the count stays at ten.
        waitUntil(() -> "Zimmerman".equals(lastName(0)));
        assertEquals(10, adapter.getItemCount());
        // A different header sorts by city, again from page one.
        click(list.getWindow().getDecorView(), R.id.rl_city);
        waitUntil(() -> "Johnson".equals(lastName(0)));
        assertEquals("Emma", adapter.getItem(1).getFirstName());
    }

    /**
     * Records where the decoration draws each header.
     */
    private static class HeaderCanvas extends Canvas {
        final List<Float> headerTops = new ArrayList<>();

        @Override
        public void translate(float dx, float dy) {
            headerTops.add(dy);
            super.translate(dx, dy);
        }
    }

    private String header(int position) {
        // Builds and binds a fresh header holder for a position to read the letter it would show,
        // whatever is on screen.
        SearchAdapter.HeaderHolder holder = adapter.onCreateHeaderViewHolder(rows);
        adapter.onBindHeaderViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void stickyHeadersGroupRowsByTheSortedFieldsFirstLetter() throws Exception {
        open("", "Neurology");
        waitUntil(() -> adapter.getItemCount() == 5);
        click(list.getWindow().getDecorView(), R.id.rl_city);
        waitUntil(() -> "Johnson".equals(lastName(4)));
        // Decoration heights are read from laid-out children, so the list is measured and laid out
        // at a fixed 320 by 300 first.
        layOut();
        // Oak Park's four rows under one "O", then the one with no address under a blank header.
        assertEquals("O", header(0));
        assertEquals("", header(4));
        RecyclerView.LayoutManager layout = rows.getLayoutManager();
        // Only the first row of a group gets top decoration space for its header; the second row
        // in the same group gets zero.
        assertTrue(layout.getTopDecorationHeight(layout.findViewByPosition(0)) > 0);
        assertEquals(0, layout.getTopDecorationHeight(layout.findViewByPosition(1)));

        // Scrolled into the group, its header stays at the top.
        rows.scrollBy(0, layout.findViewByPosition(1).getTop());
        HeaderCanvas canvas = new HeaderCanvas();
        rows.getItemDecorationAt(0).onDrawOver(canvas, rows, new RecyclerView.State());
        // The first translate is the header's top, and zero means it sits at the top edge.
        assertEquals(0f, canvas.headerTops.get(0), 0f);

        rows.scrollToPosition(4);
        layOut();
        // Position four starts the blank-header group, so it also gets header space.
        assertTrue(layout.getTopDecorationHeight(layout.findViewByPosition(4)) > 0);
    }

    private void layOut() {
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 300);
    }

    @Test
    public void aRowTapOpensThatPhysiciansDetail() throws Exception {
        open("", "Neurology");
        waitUntil(() -> adapter.getItemCount() == 5);
        layOut();
        // Tapping the first laid-out child starts the detail activity with that physician's id as
        // the ID extra.
        rows.getLayoutManager().getChildAt(0).performClick();
        Intent detail = nextStartedActivity();
        assertEquals(PhysicianDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("28", detail.getStringExtra("ID"));
    }

    @Test
    public void typedTextSuggestsAndTheSearchKeySearchesAgainByTextAlone() throws Exception {
        open("", "Neurology");
        waitUntil(() -> adapter.getItemCount() == 5);
        AutoCompleteTextView text = list.findViewById(R.id.et_search);
        text.setText("river");
        // Suggestions arrive after the text changes, so the wait needs the adapter to exist and
        // hold one entry.
        waitUntil(() -> text.getAdapter() != null && text.getAdapter().getCount() == 1);
        assertEquals("Riverton", text.getAdapter().getItem(0));
        // The search key searches by the typed text alone, without the speciality, so nine rows
        // come back instead of five.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> adapter.getItemCount() == 9);
        assertEquals("Baker", lastName(0));
    }

    @Test
    public void aFailedFirstPageShowsTheMessageAndAnEmptyList() throws Exception {
        open("nobody at all", "");
        // A search with no matches shows a toast and leaves the adapter with no items, not even a
        // progress row.
        waitUntil(() -> "No physicians match your search.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, adapter.getItemCount());
    }
}
