/*
 * Checks moving between screens with the drawer, back, up and activity recreation. home stores a
 * user first, so the drawer shows the profile entry rather than profile creation. On a top-level
 * screen, up opens the drawer; on a deeper one it goes back a step. Back from a top-level screen
 * other than home goes home, and back on home finishes the activity.
 */
package com.example.physical_tracker;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dynseo.physical_tracker.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.quiz.model.ProfileCategory;

public class NavigationTest extends AppTest {
    private void home() {
        storeUser("Marie", ProfileCategory.ADULT, 1980, 0);
        launch();
        click(R.id.next);
    }

    private boolean drawerShown() {
        return view(R.id.nav_view).isShown();
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndBackReturnsHome() {
        home();
        // On top-level home, the toolbar button opens the drawer instead of going back.
        up();
        assertTrue(drawerShown());
        List<String> entries = texts();
        assertTrue(entries.containsAll(List.of("Accueil", "Mes résultats", "Mon profil", "Informations",
                "Références", "Introduction")));
        // With a user, the drawer leaves out creation, and also the send and share entries.
        assertFalse(entries.contains("Créer un profil"));
        assertFalse(entries.contains("Envoyer"));
        assertFalse(entries.contains("Partager"));

        String[] titles = {"Mes résultats", "Mon profil", "Informations", "Références", "Introduction"};
        int[] screens = {R.id.nav_stats, R.id.nav_profile, R.id.nav_info, R.id.nav_ref, R.id.nav_intro};
        for (int index = 0; index < titles.length; index++) {
            // In the first round the drawer is already open from the earlier up; each later round
            // comes back to home with the drawer closed.
            if (index > 0) {
                up();
            }
            tap(titles[index]);
            assertEquals(screens[index], screen());
            assertEquals(titles[index], title().toString());
            // Choosing an entry closes the drawer as it navigates.
            assertFalse(drawerShown());
            back();
            assertEquals(R.id.nav_home, screen());
        }
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutUserDrawerOffersProfileCreation() {
        launch();
        click(R.id.next);
        click(R.id.profil_category_adult);
        up();

        // Without a user, creation takes the place of the profile entry.
        assertTrue(texts().contains("Créer un profil"));
        assertFalse(texts().contains("Mon profil"));
        tap("Créer un profil");

        assertEquals(R.id.nav_profile_category, screen());
        assertTrue(shownFragment().getArguments().getBoolean("isProfileCreation"));
        assertFalse(drawerShown());
    }

    @Test
    public void backOnExerciseAsksBeforeQuittingHome() {
        home();
        launchExercise(2, 0);
        pressDialog(BUTTON_POSITIVE);
        assertEquals(R.id.nav_chrono, screen());

        back();
        assertEquals("Voulez-vous vraiment quitter ? Ce qui est en cours ne sera pas enregistré.",
                shadowOf(dialog()).getTitle().toString());
        pressDialog(BUTTON_NEGATIVE);
        assertEquals(R.id.nav_chrono, screen());

        back();
        pressDialog(BUTTON_POSITIVE);
        assertEquals(R.id.nav_home, screen());
    }

    @Test
    public void rotationKeepsTheScreenAndWhatBackDoes() {
        home();
        up();
        tap("Mon profil");

        rotate();

        assertEquals(R.id.nav_profile, screen());
        assertEquals("Mon profil", title().toString());
        assertTrue(texts().contains("Marie"));
        // One fragment in the nav host after recreation means the restored screen was not added
        // again on top of the old one.
        assertEquals(1, shownFragments());
        back();
        assertEquals(R.id.nav_home, screen());

        launchExercise(0, 1);
        pressDialog(BUTTON_POSITIVE);
        // The questionnaire's title is kept so it can be compared after recreation without writing
        // out its text.
        CharSequence quizTitle = title();
        rotate();

        assertEquals(R.id.nav_ricci_gagnon, screen());
        assertEquals(quizTitle, title());
        assertEquals(1, shownFragments());
        back();
        // Exactly one dialog is showing, so back after recreation opens the quit dialog only once.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        assertEquals(activity.getString(R.string.quit_dialog), shadowOf(dialog()).getTitle().toString());
        pressDialog(BUTTON_POSITIVE);
        assertEquals(R.id.nav_home, screen());
    }

    private int shownFragments() {
        return activity.getFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments().size();
    }

    @Test
    public void topLevelBackGoesHomeEvenWhenHomeIsNotOnTheStack() {
        storeUser("Marie", ProfileCategory.ADULT, 1980, 0);
        launch();
        // Stats opened straight from the welcome page (as a deep link would): no home below it.
        ProfileCategory.defaultCategory = ProfileCategory.ADULT;
        nav().navigate(R.id.nav_stats, null, null);

        back();

        assertEquals(R.id.nav_home, screen());
        // Back from a top-level screen with no home below it goes home instead of finishing the
        // activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void upGoesBackOneStepOffTopLevelAndTouchClosesDrawer() {
        home();
        openExercise(2, 1);
        up();
        // The tutorial is below the top level, so up goes back one step instead of opening the
        // drawer.
        assertEquals(R.id.nav_home, screen());

        up();
        tap("Informations");
        up();
        // Informations is a drawer entry, so up there goes home and leaves the drawer closed.
        assertEquals(R.id.nav_home, screen());
        assertFalse(drawerShown());

        up();
        View nav = view(R.id.nav_view);
        long time = SystemClock.uptimeMillis();
        // A touch 20 pixels right of the open drawer's edge closes it without changing the screen.
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, nav.getRight() + 20, 300, 0));
        idle();
        assertFalse(drawerShown());
        assertEquals(R.id.nav_home, screen());
    }
}
