package b.q.v;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.navigation.NavController;

import b.b.c.i;
import b.h.b.g;
import b.q.j;

/**
 * Stand-in for AndroidX's ActionBarOnDestinationChangedListener (androidx.navigation.ui) under its
 * short name: the action bar's title follows the destination's label, and its up button shows
 * except on a top-level destination without a drawer (with one, the button opens it).
 */
public final class b_2 implements NavController.b_2 {
    private final i activity;
    private final c_2 configuration;

    public b_2(i activity, c_2 configuration) {
        this.activity = activity;
        this.configuration = configuration;
    }

    @Override
    public void a(NavController controller, j destination, Bundle arguments) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (destination.f != null) {
            actionBar.setTitle(destination.f);
        }
        boolean topLevel = g.F(destination, configuration.a);
        actionBar.setDisplayHomeAsUpEnabled(!topLevel || configuration.b != null);
    }
}
