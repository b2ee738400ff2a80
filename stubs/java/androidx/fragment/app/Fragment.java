package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

import b.l.b.r;

/**
 * Stand-in for AndroidX's Fragment (androidx.fragment), which is not served here. The platform's
 * android.app.Fragment and its child FragmentManager do the work; this class adds the names the
 * project calls, short ones included.
 */
public class Fragment extends android.app.Fragment {
    /** The arguments bundle: the very object given to setArguments. */
    public Bundle g_2;
    /** The child fragment manager, set once the fragment is attached. */
    public r s_2;
    /** The view onCreateView returned, while it exists. */
    public View F;
    /** Set by the default U(), Y() and a0(): the super call was made. */
    public boolean D;

    private ViewModelStore viewModelStore;
    private ViewLifecycleOwner viewLifecycleOwner;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        g_2 = args;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        s_2 = new r(getChildFragmentManager());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        F = view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Back callbacks and observers tied to the view stop with it.
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.alive = false;
        }
        F = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        a0();
    }

    @Override
    public void onResume() {
        super.onResume();
        Y();
    }

    @Override
    public void onPause() {
        super.onPause();
        U();
    }

    /** Called from onPause. */
    public void U() {
        D = true;
    }

    /** Called from onResume. */
    public void Y() {
        D = true;
    }

    /** Called from onStart. */
    public void a0() {
        D = true;
    }

    public Activity c() {
        return getActivity();
    }

    public Context i() {
        return getContext();
    }

    public Resources r() {
        return getResources();
    }

    public String w(int resId) {
        return getString(resId);
    }

    public ComponentActivity h0() {
        return requireActivity();
    }

    public ComponentActivity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return (ComponentActivity) activity;
    }

    public LifecycleOwner x() {
        return getViewLifecycleOwner();
    }

    /** The owner that lives as long as the current view; a new one comes with a new view. */
    public LifecycleOwner getViewLifecycleOwner() {
        if (viewLifecycleOwner == null || !viewLifecycleOwner.alive) {
            viewLifecycleOwner = new ViewLifecycleOwner();
        }
        return viewLifecycleOwner;
    }

    public ViewModelStore getViewModelStore() {
        if (viewModelStore == null) {
            viewModelStore = new ViewModelStore();
        }
        return viewModelStore;
    }

    private static final class ViewLifecycleOwner implements LifecycleOwner {
        boolean alive = true;

        @Override
        public boolean isAlive() {
            return alive;
        }
    }
}
