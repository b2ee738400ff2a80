/*
 * Shows a screen of four category buttons and sends a tap down one of two paths. Each button's
 * label is the category name followed by its explanation, both rendered from HTML. While this
 * screen is open, the drawer is locked closed and the action bar is hidden, so a button is the
 * only way forward. One shared listener reads the tapped button's tag as a ProfileCategory name.
 * During profile creation it passes that category and the fragment arguments to ProfileNavigator;
 * otherwise it stores the category as the default and navigates to home.
 */
package com.example.physical_tracker.ui.profile;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.quiz.model.ProfileCategory;
import app.ui.profile.ProfileNavigator;

import b.h.b.g;

import com.dynseo.physical_tracker.R;

public class ProfileCategoryFragment extends Fragment {
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_profile_category, container, false);

        // Removing the toggle button for the drawer layout
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.hide();

        View.OnClickListener changeCategoryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button's tag must match a ProfileCategory constant name exactly, since
                // valueOf throws IllegalArgumentException for any other text.
                ProfileCategory category = ProfileCategory.valueOf(v.getTag().toString());
                Bundle args = getArguments();
                // Missing arguments and a missing "isProfileCreation" flag both count as the plain
                // category-change case.
                if (args != null && args.getBoolean("isProfileCreation", false)) {
                    ProfileNavigator.navigateToCategory(getActivity(), args, true, category);
                } else {
                    // The chosen category goes into a static field, which the profile listeners
                    // also set whenever the current user changes.
                    ProfileCategory.defaultCategory = category;
                    g.t(getActivity().findViewById(R.id.nav_host_fragment)).navigate(R.id.action_nav_profile_category_to_nav_home, null, null);
                }
            }
        };

        Button button = root.findViewById(R.id.profile_category_schoolchild);
        button.setText(Html.fromHtml(getString(R.string.profile_category_schoolchild) + getString(R.string.schoolchild_explanation)));
        button.setOnClickListener(changeCategoryListener);

        button = root.findViewById(R.id.profile_category_student);
        button.setText(Html.fromHtml(getString(R.string.profile_category_student) + getString(R.string.student_explanation)));
        button.setOnClickListener(changeCategoryListener);

        button = root.findViewById(R.id.profil_category_adult);
        button.setText(Html.fromHtml(getString(R.string.profile_category_adult) + getString(R.string.adult_explanation)));
        button.setOnClickListener(changeCategoryListener);

        button = root.findViewById(R.id.profil_category_senior);
        button.setText(Html.fromHtml(getString(R.string.profile_category_senior) + getString(R.string.senior_explanation)));
        button.setOnClickListener(changeCategoryListener);

        return root;
    }
}
