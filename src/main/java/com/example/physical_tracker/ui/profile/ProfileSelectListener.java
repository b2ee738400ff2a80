/*
 * Handles a pick in the profile-switch dialog built by ProfileSwitchClickListener, reading that
 * listener's store and fragment. An index below the number of stored users selects that user. That
 * user becomes current, its category becomes the static default, the store is saved, and the
 * profile screen is opened again. Any higher index is the extra "add profile" entry that follows
 * the usernames, and it starts profile creation.
 */
package com.example.physical_tracker.ui.profile;

import android.content.DialogInterface;

import app.quiz.UserStore;
import app.quiz.model.ProfileCategory;
import app.ui.profile.ProfileNavigator;

import b.h.b.g;

import com.dynseo.physical_tracker.R;

public class ProfileSelectListener implements DialogInterface.OnClickListener {
    public final ProfileSwitchClickListener switchListener;

    public ProfileSelectListener(ProfileSwitchClickListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        // With 3 users, indexes 0 to 2 select a user and index 3 goes to creation.
        if (index < switchListener.userStore.users.size()) {
            UserStore userStore = switchListener.userStore;
            ProfileCategory.defaultCategory = (userStore.currentUser = userStore.users.get(index)).profileCategory;
            userStore.save(switchListener.fragment.getContext());
            g.s(switchListener.fragment.getActivity(), R.id.nav_host_fragment).navigate(R.id.nav_profile, null, null);
        } else {
            // The entry after the existing profiles creates a new one
            ProfileNavigator.navigateToProfileCreation(switchListener.fragment.getActivity(), null);
        }

        // The dialog is dismissed on both paths, after navigation has started.
        dialogInterface.dismiss();
    }
}
