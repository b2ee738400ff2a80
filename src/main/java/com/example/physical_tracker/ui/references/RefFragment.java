/*
 * Shows a static screen by inflating the fragment_ref layout and holds no state of its own.
 */
package com.example.physical_tracker.ui.references;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dynseo.physical_tracker.R;

public class RefFragment extends Fragment {

    /**
     * attachToRoot is false because the fragment adds the returned view to the container itself.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ref, container, false);
    }
}
