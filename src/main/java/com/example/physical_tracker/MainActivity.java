/*
 * Hosts the drawer-based navigation screen: onCreate requests storage permissions, installs the
 * toolbar, shows or hides drawer entries depending on whether UserStore has a current user,
 * attaches NavController listeners and a drawer item listener, and fills ProfileNavigator's
 * per-category destination tables. The NavController is looked up again from nav_host_fragment in
 * each method rather than stored, while appBarConfiguration is the one field shared between
 * onCreate and u(). Back presses send the listed drawer screens to nav_home and finish the
 * activity on nav_home; u() can rebuild the task as a deep link when the controller holds a single
 * entry. Touches outside the focused view hide the keyboard.
 */
package com.example.physical_tracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import app.quiz.UserStore;
import app.quiz.model.Exercise;
import app.quiz.model.ProfileCategory;
import app.ui.profile.ProfileNavigator;

import b.b.c.i;
import b.h.b.g;
import b.q.j;
import b.q.k;
import b.q.k$a;
import b.q.v.c_2;
import b.q.v.e;

import com.dynseo.physical_tracker.R;
import com.google.android.material.navigation.NavigationView;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Set;

public class MainActivity extends i {

    /**
     * Built in onCreate and read by u() for its layout and its set of top-level ids, so u() relies
     * on onCreate having run first.
     */
    public c_2 appBarConfiguration;

    @Override
    public void onBackPressed() {
        NavController navController = g.s(this, R.id.nav_host_fragment);
        // Branches on the id of the destination from d(). For example, on nav_stats a back press
        // pops back to nav_home when nav_home is on the back stack; popBackStack returns false
        // when it is not, and nav_home is then navigated to instead.
        switch (navController.d().d) {
            case R.id.nav_home:
                // Back from nav_home ends the activity instead of popping further.
                finish();
                break;
            case R.id.nav_stats:
            case R.id.nav_send:
            case R.id.nav_share:
            case R.id.nav_login:
            case R.id.nav_profile:
                if (!navController.popBackStack(R.id.nav_home, false)) {
                    navController.navigate(R.id.nav_home, null, null);
                }
                break;
            default:
                // Any other destination, such as the per-category profile screens, gets the
                // dispatcher's default back handling.
                getOnBackPressedDispatcher().onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // -- Handling dangerous permissions
        String[] permissions = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        // Only the write permission is checked, but both permissions are requested together under
        // request code 1.
        if (checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.os.Process.myPid(),
                android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                b(1);
                requestPermissions(permissions, 1);
            } else {
                // Activity.requestPermissions exists only from API 23, so older versions post the
                // request to the main looper instead.
                new Handler(Looper.getMainLooper()).post(new b.h.b.a_2(permissions, this, 1));
            }
        }

        // The store's currentUser decides whether the drawer offers profile creation or the
        // existing profile.
        UserStore singletonUserStore = UserStore.getInstance(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        p().y(toolbar);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        final NavigationView navigationView = findViewById(R.id.nav_view);

        // If a user has already been created, we hide the login menu entry
        // and show the profile one
        if (singletonUserStore.currentUser != null)  {
            navigationView.getMenu().findItem(R.id.nav_login).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_profile).setVisible(true);
        }

        // Define menu entries that must NOT be accessed from there
        navigationView.getMenu().findItem(R.id.nav_send).setVisible(false);
        // nav_send and nav_share are hidden from the drawer only; they remain in the top-level id
        // set below and in the back-press switch.
        navigationView.getMenu().findItem(R.id.nav_share).setVisible(false);

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        c_2.b_2 appBarConfigurationBuilder = new c_2.b_2(
                R.id.nav_login,
                R.id.nav_profile,
                R.id.nav_home,
                R.id.nav_stats,
                R.id.nav_share,
                R.id.nav_send
        );
        appBarConfigurationBuilder.b = drawer;
        appBarConfiguration = new c_2(appBarConfigurationBuilder.a, drawer, null, null);

        final NavController navController = g.s(this, R.id.nav_host_fragment);

        // Link the label of the Exercise nav definition with the EX parcelable if it exists.
        navController.a(new NavController.b_2() {
            @Override
            public void a(NavController controller, final j destination, Bundle arguments) {
                // The listener returns early when there are no arguments or no Exercise under
                // "EX", leaving f on the destination unchanged. With an Exercise titled "Squats",
                // f becomes "Squats".
                if (arguments == null) return;
                final Exercise exercise = arguments.getParcelable("EX");

                if (exercise == null) return;
                destination.f = exercise.title;
            }
        });

        navController.a(new b.q.v.b_2(this, appBarConfiguration));

        final MainActivity activity = this;
        // A NavigationView keeps one item listener, so the listener set below replaces this one
        // and handles all item clicks.
        navigationView.setNavigationItemSelectedListener(new b.q.v.d(navController, navigationView));
        navController.a(new e(new WeakReference<>(navigationView), navController));
        // The login entry starts the profile creation flow rather than navigating. Any other entry
        // is ignored if it matches the current destination; otherwise the controller pops back to
        // it when it is on the back stack and navigates to it when it is not. Example: from
        // nav_home, tapping nav_stats finds no nav_stats entry to pop, so it navigates.
        navigationView.setNavigationItemSelectedListener(new NavigationView.a_2() {
            @Override
            public boolean a(MenuItem menuItem) {
                // If the menu entry selected is the profile creation one, we start the
                // profile creation flow
                if (menuItem.getItemId() == R.id.nav_login) {
                    ProfileNavigator.navigateToProfileCreation(activity, null);
                }
                // Else, it is a classic menu entry navigation
                else if (navController.d().d != menuItem.getItemId()) {
                    if (!navController.popBackStack(menuItem.getItemId(), false)) {
                        navController.navigate(menuItem.getItemId(), null, null);
                    }
                }
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.d(false);
                return false;
            }
        });

        // Navigation routes initialization for each profile category
        ProfileNavigator.profileCreationDestinations.put(ProfileCategory.SCHOOLCHILD, R.id.nav_login_schoolchild);
        // Each of the four categories maps to one creation destination here and one edit
        // destination below.
        ProfileNavigator.profileCreationDestinations.put(ProfileCategory.STUDENT, R.id.nav_login_student);
        ProfileNavigator.profileCreationDestinations.put(ProfileCategory.ADULT, R.id.nav_login_adult);
        ProfileNavigator.profileCreationDestinations.put(ProfileCategory.SENIOR, R.id.nav_login_senior);

        ProfileNavigator.profileEditDestinations.put(ProfileCategory.SCHOOLCHILD, R.id.nav_modify_schoolchild);
        ProfileNavigator.profileEditDestinations.put(ProfileCategory.STUDENT, R.id.nav_modify_student);
        ProfileNavigator.profileEditDestinations.put(ProfileCategory.ADULT, R.id.nav_modify_adult);
        ProfileNavigator.profileEditDestinations.put(ProfileCategory.SENIOR, R.id.nav_modify_senior);
    }

    @Override
    public boolean u() {
        NavController navController = g.s(this, R.id.nav_host_fragment);
        boolean handled = false;
        b.j.b.e openableLayout = appBarConfiguration.b;
        j currentDestination = navController.d();
        Set<Integer> topLevelDestinations = appBarConfiguration.a;

        if (openableLayout != null
                && currentDestination != null
                && g.F(currentDestination, topLevelDestinations)) {
            openableLayout.a();
            handled = true;
        } else if (navController.e() == 1) {
            // If the NavController has only one back stack entry, the current destination is
            // the root of the graph. Walk up the parent graphs until one does not start with
            // the child; rebuild the task stack towards that graph as a deep link. If no such
            // parent exists, do nothing
            j currentChild = navController.d();
            // Example: a root destination with id 7 whose parent graph has k equal to 7 moves up,
            // with id becoming the parent's id; the first parent whose k differs from id becomes
            // the deep link target through its own id.
            int id = currentChild.d;
            k parent = currentChild.c_4;
            while (parent != null) {
                if (parent.k != id) {
                    Bundle extras = new Bundle();
                    Activity hostActivity = navController.b_4;
                    // Extras carry the host's launching intent and the arguments matched from it
                    // only when that intent has a data URI; otherwise the extras bundle stays
                    // empty.
                    if (hostActivity != null && hostActivity.getIntent() != null
                            && navController.b_4.getIntent().getData() != null) {
                        extras.putParcelable("android-support-nav:controller:deepLinkIntent",
                                navController.b_4.getIntent());
                        j.a_2 match = navController.d.e(new b.q.i(navController.b_4.getIntent()));
                        if (match != null) {
                            extras.putAll(match.b.a(match.c));
                        }
                    }
                    Context context = navController.a;
                    Intent intent;
                    // An activity context relaunches its own class; any other context uses the
                    // package's launch intent, falling back to an empty intent when the package
                    // has none.
                    if (context instanceof Activity) {
                        intent = new Intent(context, context.getClass());
                    } else {
                        intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        if (intent == null) {
                            intent = new Intent();
                        }
                    }
                    // NEW_TASK with CLEAR_TASK makes the rebuilt stack replace the current task,
                    // and the host activity is finished below.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    k graph = navController.d;
                    if (graph == null) {
                        throw new IllegalStateException("You must call setGraph() before calling getGraph()");
                    }
                    int destId = parent.d;
                    // Breadth-first search from the root graph for destId: each polled entry is
                    // checked by id and nested graphs enqueue their children, so the shallowest
                    // match wins. Example: with a root holding A and graph G, and G holding
                    // destId, A and G are polled before G's child.
                    ArrayDeque<j> candidates = new ArrayDeque<>();
                    candidates.add(graph);
                    j destination = null;
                    while (!candidates.isEmpty() && destination == null) {
                        j child = candidates.poll();
                        if (child.d == destId) {
                            destination = child;
                        } else if (child instanceof k) {
                            k$a children = new k$a((k) child);
                            while (children.hasNext()) {
                                candidates.add((j) children.next());
                            }
                        }
                    }
                    // Reaching here means destId is nowhere in the graph, which is reported as an
                    // error.
                    if (destination == null) {
                        String dest = j.d(context, destId);
                        throw new IllegalArgumentException("Navigation destination " + dest + " cannot be found in the navigation graph " + graph);
                    }
                    intent.putExtra("android-support-nav:controller:deepLinkIds", destination.b());
                    intent.putExtra("android-support-nav:controller:deepLinkExtras", extras);
                    // Guards against b() having yielded no id array, which would leave the deep
                    // link without targets.
                    if (intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds") == null) {
                        throw new IllegalStateException("You must call setDestination() before constructing the deep link");
                    }
                    b.h.b.i taskStackBuilder = new b.h.b.i(context);
                    taskStackBuilder.a(new Intent(intent));
                    // Every intent in the builder's list gets the full deep link intent attached
                    // after the copy is added.
                    for (int index = 0; index < taskStackBuilder.b_4.size(); index++) {
                        taskStackBuilder.b_4.get(index).putExtra("android-support-nav:controller:deepLinkIntent", intent);
                    }
                    taskStackBuilder.c();
                    Activity activity = navController.b_4;
                    // A null host is skipped rather than finished.
                    if (activity != null) {
                        activity.finish();
                    }
                    handled = true;
                    // Only the first qualifying parent is used; if the walk reaches a null parent,
                    // handled stays false and super.u() gets the call.
                    break;
                }
                id = parent.d;
                parent = parent.c_4;
            }
        } else
            handled = navController.h();

        // super.u() runs only when no branch handled the action.
        return handled || super.u();
    }

    // Closes the keyboard when touching outside the focused view
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();

        Rect outRect = new Rect();
        // Only the initial finger-down with a focused view is checked, so moves and lifts never
        // close the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN && v != null) {
            v.getGlobalVisibleRect(outRect);
            // Both the rectangle and the raw coordinates are in screen space; a focus rect of
            // (0,100)-(500,200) and a tap at (250,400) lies outside, so the keyboard is hidden and
            // focus cleared.
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                v.clearFocus();
            }
        }

        // The event is always passed on, so the touched view still receives it after the keyboard
        // closes.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public void onResume() {
        // Adds nothing to the default resume behavior.
        super.onResume();

    }
}
