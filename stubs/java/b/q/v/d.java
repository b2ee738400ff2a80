package b.q.v;

import android.view.MenuItem;
import android.view.ViewParent;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import com.google.android.material.navigation.NavigationView;

/**
 * Stand-in for AndroidX's NavigationView item listener (androidx.navigation.ui) under its short
 * name: navigates to the tapped item's id and closes the drawer.
 */
public final class d implements NavigationView.a_2 {
    private final NavController controller;
    private final NavigationView navigationView;

    public d(NavController controller, NavigationView navigationView) {
        this.controller = controller;
        this.navigationView = navigationView;
    }

    @Override
    public boolean a(MenuItem item) {
        try {
            controller.navigate(item.getItemId(), null, null);
        } catch (IllegalArgumentException e) {
            return false;
        }
        ViewParent parent = navigationView.getParent();
        if (parent instanceof DrawerLayout) {
            ((DrawerLayout) parent).d(true);
        }
        return true;
    }
}
