/*
 * Asks for confirmation before a profile is removed. The dialog shows the removal message, a
 * confirm label wired to RemoveProfileConfirmListener and a cancel label given a null listener.
 * Nothing in the store changes until confirm is chosen.
 */
package com.example.physical_tracker.ui.profile;

import android.view.View;

import app.quiz.UserStore;
import c.c.a.a.n.b_2;

import com.dynseo.physical_tracker.R;

public class RemoveProfileClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;
    public final UserStore userStore;

    public RemoveProfileClickListener(ProfileFragment fragment, UserStore userStore) {
        this.fragment = fragment;
        this.userStore = userStore;
    }

    @Override
    public void onClick(View view) {
        b_2 confirm = new b_2(fragment.getContext());
        confirm.a.d = fragment.getResources().getString(R.string.remove_profile_message);
        // The confirm listener holds this object to reach the store and fragment once the user
        // agrees.
        confirm.c(fragment.getResources().getString(R.string.remove_confirm), new RemoveProfileConfirmListener(this));
        confirm.b(fragment.getResources().getString(R.string.remove_cancel), null);
        confirm.a().show();
    }
}
