/*
 * Draws a five-slot bottom navigation bar, forwards taps to the host activity through
 * BottomBarListener and highlights the chosen slot. Four container layouts take clicks; onClick
 * maps each one to a handler that first notifies the listener and then calls changeIcon with a
 * slot index from 0 to 4. The arguments from newInstance choose the starting slot: with autoload
 * the matching handler runs as if it were tapped, without it only the highlight changes, and with
 * no arguments the search slot is activated. While no listener is attached, the handlers do
 * nothing at all, so the highlight also stays unchanged.
 */
package com.prilenex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilenex.R;

public class BottomBarFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout rlContact;
    private RelativeLayout rlSearch;
    private RelativeLayout rlProfile;
    private RelativeLayout rlResource;
    private ImageView ivContact;
    private ImageView ivSearch;
    private ImageView ivProfile;
    private ImageView ivPhysician;
    private ImageView ivResource;
    private TextView tvSearch;
    /**
     * Set only in onAttach, and only when the activity implements the interface; otherwise it
     * stays null and every tap is ignored.
     */
    private @Nullable
    BottomBarListener bottomBarListener;

    public BottomBarFragment() {
    }

    /**
     * position is a string from "1" to "3", mapped to contact, search and physician; any other
     * value leaves every icon as laid out.
     */
    public static BottomBarFragment newInstance(String position, boolean isAutoLoad) {
        Bundle args = new Bundle();

        args.putString("position", position);
        args.putBoolean("autoload", isAutoLoad);

        BottomBarFragment fragment = new BottomBarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_bar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view fields are bound here, after inflation; changeIcon dereferences them, so no
        // slot can be selected before this runs.
        initView(view);
    }

    private void initView(View view) {
        rlContact = view.findViewById(R.id.rl_contact);
        rlContact.setOnClickListener(this);
        ivContact = view.findViewById(R.id.iv_home);
        rlSearch = view.findViewById(R.id.rl_search);
        rlSearch.setOnClickListener(this);
        ivSearch = view.findViewById(R.id.iv_search);
        tvSearch = view.findViewById(R.id.tv_search);
        ivPhysician = view.findViewById(R.id.iv_physician);
        rlProfile = view.findViewById(R.id.rl_profile);
        rlProfile.setOnClickListener(this);
        ivProfile = view.findViewById(R.id.iv_profile);
        rlResource = view.findViewById(R.id.rl_resource);
        rlResource.setOnClickListener(this);
        ivResource = view.findViewById(R.id.iv_resource);
        // Example: position "2" with autoload false calls changeIcon(1), which highlights search
        // without telling the listener; with autoload true, onSearchClick notifies the listener
        // first and then highlights.
        if (getArguments() != null) {
            if (getArguments().getBoolean("autoload")) {
                if (getArguments().getString("position").equalsIgnoreCase("1")) {
                    onContactClick();
                } else if (getArguments().getString("position").equalsIgnoreCase("2")) {
                    onSearchClick();
                } else if (getArguments().getString("position").equalsIgnoreCase("3")) {
                    onPhysicianClick();
                }
            } else {
                if (getArguments().getString("position").equalsIgnoreCase("1")) {
                    changeIcon(0);
                } else if (getArguments().getString("position").equalsIgnoreCase("2")) {
                    changeIcon(1);
                } else if (getArguments().getString("position").equalsIgnoreCase("3")) {
                    changeIcon(2);
                }
            }
        } else {
            // Without arguments, the search slot is the default selection.
            onSearchClick();
        }
    }

    /**
     * Dispatches on the ids of the four clickable containers; clicks from any other view fall
     * through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_contact:
                onContactClick();
                break;
            case R.id.rl_search:
                onSearchClick();
                break;
            case R.id.rl_profile:
                onProfileClick();
                break;
            case R.id.rl_resource:
                onResourceClick();
                break;
        }
    }

    private void onContactClick() {
        if (bottomBarListener != null) {
            bottomBarListener.onContactClick();
            changeIcon(0);
        }
    }

    /**
     * Public so the host can select the search slot from outside the fragment.
     */
    public void onSearchClick() {
        if (bottomBarListener != null) {
            bottomBarListener.onSearchClick();
            changeIcon(1);
        }
    }

    private void onPhysicianClick() {
        if (bottomBarListener != null) {
            bottomBarListener.onPhysicianClick();
            changeIcon(2);
        }
    }

    private void onProfileClick() {
        if (bottomBarListener != null) {
            bottomBarListener.onProfileClick();
            changeIcon(3);
        }
    }

    private void onResourceClick() {
        if (bottomBarListener != null) {
            bottomBarListener.onResourceClick();
            changeIcon(4);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BottomBarListener) {
            bottomBarListener = (BottomBarListener) context;
        }
    }


    /**
     * Each case marks exactly one slot as selected and deselects the other four; the search slot
     * also recolors its label. The index order is 0 contact, 1 search, 2 physician, 3 profile, 4
     * resource, and any other value changes nothing. getActivity supplies the color, so the
     * fragment must be attached.
     */
    private void changeIcon(int position) {
        switch (position) {
            case 0:
                ivContact.setImageResource(R.drawable.nav_contact_sel);
                ivSearch.setImageResource(R.drawable.unselected_search);
                tvSearch.setTextColor(ContextCompat.getColor(getActivity(), R.color.unselected));
                ivPhysician.setImageResource(R.drawable.nav_physicians_desel);
                ivProfile.setImageResource(R.drawable.nav_profile_desel);
                ivResource.setImageResource(R.drawable.nav_resources_desel);
                break;
            case 1:
                ivContact.setImageResource(R.drawable.nav_contact_desel);
                ivSearch.setImageResource(R.drawable.selected_search);
                tvSearch.setTextColor(ContextCompat.getColor(getActivity(), R.color.selected));
                ivPhysician.setImageResource(R.drawable.nav_physicians_desel);
                ivProfile.setImageResource(R.drawable.nav_profile_desel);
                ivResource.setImageResource(R.drawable.nav_resources_desel);
                break;
            case 2:
                ivContact.setImageResource(R.drawable.nav_contact_desel);
                ivSearch.setImageResource(R.drawable.unselected_search);
                tvSearch.setTextColor(ContextCompat.getColor(getActivity(), R.color.unselected));
                ivPhysician.setImageResource(R.drawable.nav_physicians_sel);
                ivProfile.setImageResource(R.drawable.nav_profile_desel);
                ivResource.setImageResource(R.drawable.nav_resources_desel);
                break;
            case 3:
                ivContact.setImageResource(R.drawable.nav_contact_desel);
                ivSearch.setImageResource(R.drawable.unselected_search);
                tvSearch.setTextColor(ContextCompat.getColor(getActivity(), R.color.unselected));
                ivPhysician.setImageResource(R.drawable.nav_physicians_desel);
                ivProfile.setImageResource(R.drawable.nav_profile_sel);
                ivResource.setImageResource(R.drawable.nav_resources_desel);
                break;
            case 4:
                ivContact.setImageResource(R.drawable.nav_contact_desel);
                ivSearch.setImageResource(R.drawable.unselected_search);
                tvSearch.setTextColor(ContextCompat.getColor(getActivity(), R.color.unselected));
                ivPhysician.setImageResource(R.drawable.nav_physicians_desel);
                ivProfile.setImageResource(R.drawable.nav_profile_desel);
                ivResource.setImageResource(R.drawable.nav_resources_sel);
                break;
        }
    }

    /**
     * Implemented by the host activity to react to the five navigation slots.
     */
    public interface BottomBarListener {

        void onContactClick();

        void onSearchClick();

        void onPhysicianClick();

        void onProfileClick();

        void onResourceClick();

    }
}
