/*
 * Host activity that swaps content fragments into fl_container and puts a BottomBarFragment into
 * fl_footer. Taps reported by the bottom bar through BottomBarListener, and taps on the home icon,
 * each replace the current content with a new fragment through pushFragment. None of these calls
 * adds to the back stack. The footer's starting selection comes from an optional "position" string
 * extra read in initView. Activity results are passed on to whatever fragment currently sits in
 * the container.
 */
package com.prilenex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.prilenex.R;
import com.prilenex.fragment.BottomBarFragment;
import com.prilenex.fragment.HomeFragment;
import com.prilenex.fragment.ProfileFragment;
import com.prilenex.fragment.ResourceFragment;
import com.prilenex.fragment.SearchFragment;

/**
 * this class contain all fragment
 */
public class MainActivity extends AppCompatActivity implements BottomBarFragment.BottomBarListener, View.OnClickListener {

    /**
     * this method used for navigate
     *
     * @param context
     */
    public static void start(Context context) {
        // Same flags as LoginActivity.start: the task is cleared, so back from here does not
        // return to the login screen.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    ImageView ivHome;

    /**
     * initilaize view object
     *
     */
    private void initView() {
        ivHome = findViewById(R.id.iv_home);
        ivHome.setOnClickListener(this);

        // With no extras at all, the footer starts on "2". A "position" of "2" also gives "2", and
        // "1" or any other value gives "1". If extras exist but have no "position" key, no footer
        // is added.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("position")) {
                if (getIntent().getExtras().getString("position").equalsIgnoreCase("1")) {
                    initFooter("1", true);
                } else if (getIntent().getExtras().getString("position").equalsIgnoreCase("2")) {
                    initFooter("2", true);
                } else {
                    initFooter("1", true);
                }
            }
        } else {
            initFooter("2", true);
        }

    }

    /**
     * @param selectedOption
     * @param isAutoLoad
     */
    public void initFooter(String selectedOption, boolean isAutoLoad) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each call replaces the whole footer with a new BottomBarFragment carrying the chosen
        // option and the auto-load flag.
        transaction.replace(R.id.fl_footer, BottomBarFragment.newInstance(selectedOption, isAutoLoad));
        transaction.commit();
    }

    /**
     * this method used to replace fragment
     *
     * @param fragment       name of the fragment
     * @param addToBackStack true if fragment added to the stack
     */
    public void pushFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // replace removes whatever fragment is in fl_container. When addToBackStack is false, back
        // cannot bring the previous one back, and every caller in this class passes false.
        transaction.replace(R.id.fl_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onPhysicianClick() {

    }

    @Override
    public void onContactClick() {
        pushFragment(ContactActivity.newInstance(), false);
    }

    @Override
    public void onSearchClick() {
        pushFragment(SearchFragment.newInstance(), false);
    }

    @Override
    public void onProfileClick() {
        pushFragment(ProfileFragment.newInstance(), false);
    }

    @Override
    public void onResourceClick() {
        pushFragment(ResourceFragment.newInstance(), false);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_home:
                pushFragment(HomeFragment.newInstance(), false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes only to the fragment now in fl_container, and the call expects one to be
        // present there.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
