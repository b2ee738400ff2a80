/*
 * Fills the profile screen from the current user of the shared UserStore and wires up its three
 * buttons. The drawer is unlocked here, undoing the lock that the category screen sets. The
 * profile's category decides which status and domain rows appear. Schoolchildren show a grade or
 * description plus a department or zip code, students show a fixed status and a mapped study
 * domain, and adults and seniors show only an optional description. The change and remove buttons
 * delegate to listener classes, the modify button goes to ProfileNavigator, and a "change_user"
 * argument opens the switch dialog as soon as the view is built.
 */
package com.example.physical_tracker.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.quiz.UserStore;
import app.quiz.model.ProfileCategory;
import app.quiz.model.QuizUser;
import app.ui.profile.ProfileNavigator;


import com.dynseo.physical_tracker.R;

public class ProfileFragment extends Fragment {
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);

        // Unlocking the drawer layout
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // currentUser is read once here, so the listeners below capture this profile rather than
        // reading the store again when clicked.
        UserStore userStore = UserStore.getInstance(getContext());
        QuizUser profile = userStore.currentUser;

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The username appears as the action bar subtitle only when a user is loaded.
        if (profile != null) {
            actionBar.setSubtitle(profile.username);
        }

        TextView uid = root.findViewById(R.id.id_desc);
        TextView year = root.findViewById(R.id.birth_year_text);
        TextView height = root.findViewById(R.id.height_text);
        TextView weight = root.findViewById(R.id.weight_text);
        TextView sex = root.findViewById(R.id.sex_text);
        TextView status = root.findViewById(R.id.status_text);
        TextView statusPrompt = root.findViewById(R.id.status_prompt);
        TextView domain = root.findViewById(R.id.domain_text);
        TextView domainPrompt = root.findViewById(R.id.domain_prompt);
        Button btnProfileChange = root.findViewById(R.id.button_change_profile);
        Button btnProfileModify = root.findViewById(R.id.button_modify_profile);
        Button btnProfileRemove = root.findViewById(R.id.button_remove_profile);

        uid.setText(profile.username);
        year.setText(String.valueOf(profile.birthyear));
        // The stored numbers get fixed unit suffixes, so a height of 172 shows as "172cm".
        height.setText(profile.height + "cm");
        weight.setText(profile.weight + "kg");
        // Sex is stored as an int: 1 selects the second radio label, and any other value,
        // including 0, selects the first.
        if (profile.sex == 1) {
            sex.setText(getResources().getString(R.string.second_sex_radio_label));
        } else {
            sex.setText(getResources().getString(R.string.first_sex_radio_label));
        }

        if (profile.profileCategory == ProfileCategory.SCHOOLCHILD) {
            // A null or empty grade falls back to the free-text description, shown under the third
            // profile radio label instead of the grade prompt.
            if (profile.grade == null || profile.grade.equals("")) {
                statusPrompt.setText(R.string.third_profile_radio_label);
                status.setText(profile.description);
            } else {
                statusPrompt.setText(R.string.grade);
                status.setText(profile.grade);
            }
            // With no department stored, both the value and its prompt are set to GONE, so the row
            // takes no space in the layout.
            if (profile.department != null && !profile.department.equals("")) {
                // Values longer than two characters are zip codes, shorter ones department numbers
                domainPrompt.setText(profile.department.length() > 2 ? R.string.zip_code : R.string.profile_prompt_department);
                domain.setText(profile.department);
            } else {
                domain.setVisibility(View.GONE);
                domainPrompt.setVisibility(View.GONE);
            }
        } else if (profile.profileCategory == ProfileCategory.STUDENT) {
            statusPrompt.setText(R.string.profile_prompt_description);
            status.setText(getResources().getString(R.string.status_student));
            String dom;
            // Domain codes map to fixed French labels, so "SANT" shows "Santé". Any other code,
            // including an empty string, falls to the default branch: a non-empty description
            // replaces the student status, and the domain row is hidden.
            switch (profile.domain) {
                case "STAP":
                    dom = "Staps";
                    domain.setText(dom);
                    break;
                case "SANT":
                    dom = "Santé";
                    domain.setText(dom);
                    break;
                case "SCIE":
                    dom = "Sciences";
                    domain.setText(dom);
                    break;
                case "SOHU":
                    dom = "Sociétés et Humanités";
                    domain.setText(dom);
                    break;
                default:
                    // An empty description hides the status row as well, so a student with an
                    // unknown domain and no description shows neither status nor domain.
                    if (profile.description.length() > 0) {
                        status.setText(profile.description);
                    } else {
                        status.setVisibility(View.GONE);
                        statusPrompt.setVisibility(View.GONE);
                    }
                    domain.setVisibility(View.GONE);
                    domainPrompt.setVisibility(View.GONE);
                    break;
            }
        } else if (profile.profileCategory == ProfileCategory.ADULT) {
            // Adults never show a domain row, and the status row appears only for a non-empty
            // description.
            if (profile.description.length() > 0) {
                statusPrompt.setText(R.string.profile_prompt_description);
                status.setText(profile.description);
            } else {
                status.setVisibility(View.GONE);
                statusPrompt.setVisibility(View.GONE);
            }
            domainPrompt.setVisibility(View.GONE);
            domain.setVisibility(View.GONE);
        } else if (profile.profileCategory == ProfileCategory.SENIOR) {
            // Seniors get the same layout as adults.
            if (profile.description.length() > 0) {
                statusPrompt.setText(R.string.profile_prompt_description);
                status.setText(profile.description);
            } else {
                status.setVisibility(View.GONE);
                statusPrompt.setVisibility(View.GONE);
            }
            domainPrompt.setVisibility(View.GONE);
            domain.setVisibility(View.GONE);
        }

        // The switch listener gets the profile read above so it can pre-check it in the list. The
        // remove listener acts on whatever user is current in the store when removal is confirmed.
        btnProfileChange.setOnClickListener(new ProfileSwitchClickListener(this, userStore, profile));
        btnProfileRemove.setOnClickListener(new RemoveProfileClickListener(this, userStore));

        btnProfileModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modifying reuses the category flow with null arguments and false, unlike the
                // creation path in ProfileCategoryFragment, which passes its arguments and true.
                ProfileNavigator.navigateToCategory(getActivity(), null, false, profile.profileCategory);
            }
        });

        Bundle args = getArguments();
        // A missing "change_user" counts as false; when it is true, callOnClick shows the switch
        // dialog at once, as if the button had been tapped.
        if (args != null && args.getBoolean("change_user")) {
            btnProfileChange.callOnClick();
        }

        return root;
    }
}
