/*
 * Builds the home screen as an expandable list of exercise categories whose content comes from
 * string-array resources looked up by name at runtime. Each array name is tried first with a
 * suffix taken from the default profile category and then without it, so resources decide what is
 * shown. Tapping an exercise reads that exercise's name, instructions, duration, and optional
 * condition and pulse duration from per-category arrays that share one index. It packs them into
 * an Exercise and navigates with the action R.id.action_nav_home_to_nav_tuto.
 */
package com.example.physical_tracker.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.quiz.UserStore;
import app.quiz.model.Exercise;
import app.quiz.model.ProfileCategory;
import app.quiz.model.QuizUser;
import app.ui.exercise.ExerciseListAdapter;

import b.h.b.g;

import com.dynseo.physical_tracker.R;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeFragment extends Fragment {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawer_layout);

        // The drawer is unlocked here so that it can be opened from this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        final ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.show();
        ab.setTitle(getResources().getString(R.string.title_home));
        QuizUser currentUser = UserStore.getInstance(getContext()).currentUser;
        // With no logged-in user the subtitle is not touched and keeps whatever value it already
        // had.
        if (currentUser != null)
            ab.setSubtitle(currentUser.username);

        //load exercises from resource arrays based on category
        final String[] keys = loadStringArray("ex_category_keys"),
                exercises = loadStringArray("ex_categories"),
                toHide = loadStringArray("ex_to_hide");

        final ExpandableListView list = view.findViewById(R.id.exercise_explist);

        list.setAdapter(new ExerciseListAdapter(getContext(), keys, exercises, toHide));

        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ((ImageView) v.findViewById(R.id.arrow_indicator)).setRotation(parent.isGroupExpanded(groupPosition) ? 0 : 90);
                // Returning false leaves the actual expand or collapse to ExpandableListView
                // itself.
                return false;
            }
        });

        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView exlist, View v, int groupPosition, int childPosition, long id) {
                // The group item is used as a prefix for every per-exercise array name below. For
                // example, key k leads to k_ex_keys, k_exs, k_instructions and k_durations.
                String key = (String) list.getExpandableListAdapter().getGroup(groupPosition);
                String exerciseKey = (String) list.getExpandableListAdapter().getChild(groupPosition, childPosition);

                Bundle bundle = new Bundle();
                //get key/exercise name/instructions per exercise (same index)
                int index = new ArrayList<>(Arrays.asList(getResources().getStringArray(getResources().getIdentifier(key + "_ex_keys", "array", getActivity().getPackageName())))).indexOf(exerciseKey);
                String exerciseName = getResources().getStringArray(getResources().getIdentifier(key + "_exs", "array", getActivity().getPackageName()))[index],
                        description = getResources().getStringArray(getResources().getIdentifier(key + "_instructions", "array", getActivity().getPackageName()))[index],
                        condition = "";
                // getIdentifier returns 0 when no resource has that name, so a category without a
                // condition array keeps the empty condition.
                int condResId = getResources().getIdentifier(key + "_condition", "array", getActivity().getPackageName());
                if (condResId != 0) {
                    condition = getResources().getStringArray(condResId)[index];
                }

                // pulseDuration stays -1 unless the category has a pulse-duration array.
                int duration = getResources().getIntArray(getResources().getIdentifier(key + "_durations", "array", getActivity().getPackageName()))[index],
                        pulseDuration = -1;

                int pulseResId = getResources().getIdentifier(key + "_pulse_durations", "array", getActivity().getPackageName());
                if (pulseResId != 0) {
                    pulseDuration = getResources().getIntArray(pulseResId)[index];
                }

                // The Exercise is passed under the key "EX", which the receiving destination must
                // use to read it.
                bundle.putParcelable("EX", new Exercise(exerciseKey, exerciseName, description, condition, duration, pulseDuration));
                g.t(getActivity().findViewById(R.id.nav_host_fragment)).navigate(R.id.action_nav_home_to_nav_tuto, bundle, null);
                // Returning true marks the child click as handled.
                return true;
            }
        });
        return view;
    }

    // uses the category specific array if there is one, else the generic one
    public final String[] loadStringArray(String arrayRef) {
        // For example, if the default category prints as ADULT, the lookup for ex_categories tries
        // ex_categories_adult first. If neither name exists, the fallback id is 0 and
        // getStringArray throws Resources.NotFoundException.
        String suffix = new StringBuilder("_").append(ProfileCategory.defaultCategory.toString().toLowerCase()).toString();
        int categoryResId = getResources().getIdentifier(arrayRef + suffix, "array", getActivity().getPackageName());
        return getResources()
                .getStringArray(categoryResId != 0 ?
                        categoryResId
                        :
                        getResources().getIdentifier(arrayRef, "array", getActivity().getPackageName()));
    }
}
