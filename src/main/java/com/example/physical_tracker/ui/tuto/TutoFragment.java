/*
 * Shows a paged tutorial for one exercise. The exercise comes in through the fragment arguments
 * and feeds a pager adapter. The activity's side drawer stays locked shut while the tutorial is
 * built.
 */
package com.example.physical_tracker.ui.tuto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dynseo.physical_tracker.R;

import app.quiz.model.Exercise;
import ui.tutorial.ExercisePagerAdapter;

public class TutoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_exercise_tuto, container, false);

        // The drawer belongs to the host activity's layout, so the activity must contain
        // drawer_layout. It is locked closed here, and nothing in this fragment unlocks it.
        DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Arguments must hold a Parcelable Exercise under the key EX. Without arguments,
        // getArguments returns null and the next line throws.
        Bundle exerciseBundle = getArguments();
        Exercise exercise = exerciseBundle.getParcelable("EX");

        // With this behavior, only the page currently on screen reaches the resumed state, and the
        // neighbouring pages stay started.
        ExercisePagerAdapter exercisePagerAdapter = new ExercisePagerAdapter(
                getContext(),
                s_2,
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                exercise);

        ViewPager tutoPager = root.findViewById(R.id.tuto_pager);
        tutoPager.setAdapter(exercisePagerAdapter);

        return  root;
    }
}
