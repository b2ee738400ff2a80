/*
 * Shows the entry screen with the navigation drawer locked shut and the action bar hidden, and its
 * next button chooses the following screen from the stored user. Without a current user it goes to
 * profile category selection. With one, it first copies that user's profile category into the
 * shared static ProfileCategory.defaultCategory and then goes home.
 */
package com.example.physical_tracker.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import app.quiz.UserStore;
import app.quiz.model.ProfileCategory;
import app.quiz.model.QuizUser;

import b.h.b.g;

import com.dynseo.physical_tracker.R;

public class WelcomePageFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_welcome_page, container, false);
        ((DrawerLayout)this.getActivity().findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((AppCompatActivity)this.getActivity()).getSupportActionBar().hide();
        View.OnClickListener nextListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavController navController = g.t(WelcomePageFragment.this.getActivity().findViewById(R.id.nav_host_fragment));
                // The user is read when the button is pressed, not when the view is built, so a
                // user stored in between is seen.
                QuizUser currentUser = UserStore.getInstance(WelcomePageFragment.this.getContext()).currentUser;
                int actionId;
                // without a stored user the profile has to be created first
                if(currentUser == null) {
                    actionId = R.id.action_nav_welcome_page_to_nav_profile_category;
                } else {
                    // This field is set only on this path, so the profile category route leaves
                    // whatever value the field already holds.
                    ProfileCategory.defaultCategory = currentUser.profileCategory;
                    actionId = R.id.action_nav_welcome_page_to_nav_home;
                }

                navController.navigate(actionId, null, null);
            }
        };
        root.findViewById(R.id.next).setOnClickListener(nextListener);
        return root;
    }
}
