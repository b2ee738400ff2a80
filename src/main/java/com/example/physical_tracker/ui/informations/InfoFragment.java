/*
 * Shows a static information screen by inflating fragment_info; it holds no state and attaches no
 * listeners.
 */
package com.example.physical_tracker.ui.informations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dynseo.physical_tracker.R;

public class InfoFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_info, container, false);
    }
}
