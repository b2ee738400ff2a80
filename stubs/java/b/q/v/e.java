package b.q.v;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.navigation.NavController;

import com.google.android.material.navigation.NavigationView;

import java.lang.ref.WeakReference;
import java.util.Collections;

import b.h.b.g;
import b.q.j;

/**
 * Stand-in for AndroidX's NavigationView destination listener (androidx.navigation.ui) under its
 * short name: checks the menu item of the current destination.
 */
public final class e implements NavController.b_2 {
    private final WeakReference<NavigationView> navigationViewReference;

    public e(WeakReference<NavigationView> navigationViewReference, NavController controller) {
        this.navigationViewReference = navigationViewReference;
    }

    @Override
    public void a(NavController controller, j destination, Bundle arguments) {
        NavigationView navigationView = navigationViewReference.get();
        // Unlike AndroidX, which then unregisters this listener from the controller, this stub
        // ignores the controller and only returns.
        if (navigationView == null) {
            return;
        }
        Menu menu = navigationView.getMenu();
        for (int index = 0; index < menu.size(); index++) {
            MenuItem item = menu.getItem(index);
            item.setChecked(g.F(destination, Collections.singleton(item.getItemId())));
        }
    }
}
