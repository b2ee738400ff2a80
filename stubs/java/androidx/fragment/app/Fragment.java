package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

import b.l.b.r;

/**
 * Stand-in for AndroidX's Fragment (androidx.fragment), which is not served here. The platform's
 * android.app.Fragment and its child FragmentManager do the work; this class adds the names the
 * project calls.
 */
public class Fragment extends android.app.Fragment {
    /** The child fragment manager, set once the fragment is attached. */
    public r s_2;

    private ViewModelStore viewModelStore;
    private ViewLifecycleOwner viewLifecycleOwner;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        s_2 = new r(getChildFragmentManager());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Back callbacks and observers tied to the view stop with it.
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.alive = false;
        }
    }

    public ComponentActivity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return (ComponentActivity) activity;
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
