/*
 * Opens a single-choice dialog that lists each stored username plus a final "add profile" entry,
 * with the given profile checked. The fields are public so that the ProfileSelectListener created
 * here can reach the store and fragment when an entry is picked.
 */
package com.example.physical_tracker.ui.profile;

import android.view.View;

import androidx.appcompat.app.AlertController;

import app.quiz.UserStore;
import app.quiz.model.QuizUser;
import c.c.a.a.n.b_2;

import com.dynseo.physical_tracker.R;

import java.util.ArrayList;

public class ProfileSwitchClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;
    public final UserStore userStore;
    public final QuizUser profile;

    public ProfileSwitchClickListener(ProfileFragment fragment, UserStore userStore, QuizUser profile) {
        this.fragment = fragment;
        this.userStore = userStore;
        this.profile = profile;
    }

    @Override
    public void onClick(View fragmentView) {
        ArrayList<QuizUser> users = userStore.users;
        ArrayList<String> usernames = userStore.getUsernames();
        // The extra entry goes last, so its index equals the number of users, which is the index
        // ProfileSelectListener treats as creation.
        usernames.add(fragment.getResources().getString(R.string.add_profile));

        b_2 profileSelect = new b_2(fragment.getContext());
        CharSequence[] items = usernames.toArray(new String[0]);
        // indexOf returns -1 when the profile is not in users.
        int checkedIndex = users.indexOf(profile);
        // The select listener keeps a reference to this object, so it works with the same store
        // and fragment.
        ProfileSelectListener selectListener = new ProfileSelectListener(this);
        // Single-choice list with the current profile checked
        AlertController.b_2 params = profileSelect.a;
        params.l = items;
        params.n = selectListener;
        params.p = checkedIndex;
        params.o = true;
        profileSelect.a().show();
    }
}
