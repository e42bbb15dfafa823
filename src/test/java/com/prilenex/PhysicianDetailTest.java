/*
 * Drives the physician detail screen under Robolectric, with a login done before each test. It
 * checks how loaded fields fill rows, which rows are hidden, and which intents rows and address
 * items start. The open helper starts the activity with an ID extra, keeps it in the shared detail
 * field, and returns the decor view once the address list has a child, so assertions run only
 * after the load has rendered. The failure test builds the activity itself, because an unknown id
 * never fills the address list.
 */
package com.prilenex;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prilenex.activity.PhysicianDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PhysicianDetailTest extends AppTestBase {

    @Before
    public void logInFirst() throws Exception {
        logIn("jsmith", "welcome123");
    }

    /**
     * Set by open and by the failure test, so later steps can check whether the activity is
     * finishing.
     */
    private Activity detail;

    private View open(String id) throws Exception {
        detail = Robolectric.buildActivity(PhysicianDetailActivity.class, new Intent().putExtra("ID", id))
                .setup().get();
        View screen = detail.getWindow().getDecorView();
        RecyclerView addresses = screen.findViewById(R.id.rv_address);
        // Address rows appear only after the load completes, so this condition marks the point
        // where the whole screen has been filled.
        waitUntil(() -> addresses.getChildCount() > 0);
        return screen;
    }

    @Test
    public void fillsTheDetailsHidesEmptyRowsAndSharesTheFullText() throws Exception {
        View screen = open("1");
        assertEquals("Ann Adams, MD", text(screen, R.id.tv_username));
        assertEquals("ann.adams@care-portal.example", text(screen, R.id.tv_email));
        assertEquals("FID-001", text(screen, R.id.tv_fid_value));
        // Rows whose value is empty in the loaded record are set GONE; the website row stays
        // visible because this record has one.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_practiceadmin).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_cellphone).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_website).getVisibility());

        click(screen, R.id.rl_share);
        Intent share = nextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text lists name and group, then a numbered address block with phone and fax,
        // then specialties and website, one item per line, with a blank line after the group and
        // after each address block.
        assertEquals("Ann Adams, MD\nGroup: Springfield Medical Group\n\n"
                        + "Address1: 107 Elm Avenue, Springfield, IL, 62701\nPhone: 555-1010\nFax: 555-5010\n\n"
                        + "Specialty: Cardiology\nOther Specialties: Internal Medicine\n"
                        + "Areas of Expertise: Heart failure\nWebsite: http://www.ann-adams.example\n",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rowsAndAddressesOpenTheirIntents() throws Exception {
        View screen = open("2");
        assertEquals(View.GONE, screen.findViewById(R.id.rl_website).getVisibility());
        click(screen, R.id.rl_email);
        // The email row starts a chooser whose EXTRA_INTENT carries the mail intent, so the
        // address is read from that inner intent's data.
        Intent email = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("brian.baker@care-portal.example", email.getData().getSchemeSpecificPart());
        click(screen, R.id.rl_cellphone);
        assertEquals("tel:555-3002", nextStartedActivity().getDataString());

        View address = ((RecyclerView) screen.findViewById(R.id.rv_address)).getChildAt(0);
        click(address, R.id.rl_share);
        assertTrue(nextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("Address: 114 Oak Avenue\nPhone: 555-1020\n"));
        click(address, R.id.rl_address);
        Intent map = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map query is the street and the city joined by a comma, URL-encoded, so spaces
        // become %20 and the comma %2C.
        assertEquals("http://maps.google.co.in/maps?q=114%20Oak%20Avenue%2CRiverton", map.getDataString());
        click(address, R.id.rl_phone);
        assertEquals("tel:555-1020", nextStartedActivity().getDataString());
        click(screen, R.id.iv_back);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailRowsDoNothingWhenTheDetailsFailedToLoad() throws Exception {
        detail = Robolectric.buildActivity(PhysicianDetailActivity.class, new Intent().putExtra("ID", "999"))
                .setup().get();
        // An unknown id ends in a toast instead of address rows, so the toast text is the signal
        // that loading has finished.
        waitUntil(() -> "No physician has the id 999.".equals(ShadowToast.getTextOfLatestToast()));
        View screen = detail.getWindow().getDecorView();
        click(screen, R.id.rl_email);
        click(screen, R.id.rl_share);
        click(screen, R.id.rl_cellphone);
        // With no loaded record, none of the three row taps starts an activity.
        assertNull(nextStartedActivity());
    }

    @Test
    public void withoutAnIdTheScreenClosesAtOnce() {
        // Without the ID extra, the activity is already finishing when setup returns, before any
        // load.
        assertTrue(Robolectric.buildActivity(PhysicianDetailActivity.class).setup().get().isFinishing());
    }
}
