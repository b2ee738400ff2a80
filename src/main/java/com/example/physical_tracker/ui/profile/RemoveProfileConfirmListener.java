/*
 * Removes the current user once removal is confirmed, then decides where the app goes next. The
 * username and the user are both dropped from the store. The first remaining user becomes current,
 * with its category as the static default, and the store is saved before any navigation. If a user
 * remains, the profile screen is reopened. If none remain, the menu swaps the profile entry for
 * login, and profile creation starts with its creation flag set.
 */
package com.example.physical_tracker.ui.profile;

import android.content.DialogInterface;
import android.os.Bundle;

import app.quiz.UserStore;
import app.quiz.model.ProfileCategory;
import app.ui.profile.ProfileNavigator;

import b.h.b.g;

import com.dynseo.physical_tracker.R;
import com.google.android.material.navigation.NavigationView;

public class RemoveProfileConfirmListener implements DialogInterface.OnClickListener {
    public final RemoveProfileClickListener removeListener;

    public RemoveProfileConfirmListener(RemoveProfileClickListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UserStore userStore = removeListener.userStore;
        // Both removals run before currentUser is replaced, because they rely on it still pointing
        // at the user being removed.
        userStore.usernames.remove(userStore.currentUser.username);
        userStore.users.remove(userStore.currentUser);
        // Fall back to the first remaining profile, if any
        if (userStore.users.size() > 0) {
            // Removing A from users [A, B] leaves [B], so B becomes current.
            ProfileCategory.defaultCategory = (userStore.currentUser = userStore.users.get(0)).profileCategory;
        } else {
            userStore.currentUser = null;
        }
        // Saving before navigating means the next screen reads the updated store.
        userStore.save(removeListener.fragment.getContext());
        NavigationView navigationView = removeListener.fragment.getActivity().findViewById(R.id.nav_view);
        if (userStore.currentUser != null)
            g.s(removeListener.fragment.getActivity(), R.id.nav_host_fragment).navigate(R.id.nav_profile, null, null);
        else {
            Bundle args = new Bundle();
            // This flag makes ProfileCategoryFragment pass the chosen category to ProfileNavigator
            // instead of navigating home.
            args.putBoolean("isProfileCreation", true);
            navigationView.getMenu().findItem(R.id.nav_login).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_profile).setVisible(false);
            // As back from the profile screen does, this returns to home first, so back from
            // creation reopens no screen of a removed profile.
            g.s(removeListener.fragment.getActivity(), R.id.nav_host_fragment).popBackStack(R.id.nav_home, false);
            ProfileNavigator.navigateToProfileCreation(removeListener.fragment.getActivity(), args);
        }
    }
}
