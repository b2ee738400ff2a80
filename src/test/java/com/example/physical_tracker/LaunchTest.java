/*
 * Checks each branch of the tutorial's launch button. With no stored user, a dialog offers profile
 * creation. With a current user, the dialog asks to go on as that user; its negative answer offers
 * creation when no other user exists, or else lists the stored users plus an add entry. Endurance
 * exercises add a condition dialog, and questionnaires open their own screens.
 */
package com.example.physical_tracker;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.dynseo.physical_tracker.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.quiz.UserStore;
import app.quiz.model.Exercise;
import app.quiz.model.ProfileCategory;

public class LaunchTest extends AppTest {
    /**
     * Passes the welcome page; these tests store a user first, as the test without one has to pick
     * a category after next.
     */
    private void home() {
        launch();
        click(R.id.next);
    }

    private String dialogTitle() {
        return String.valueOf(shadowOf(dialog()).getTitle());
    }

    /** The profile creation screen, opened so as to start the exercise once the profile exists. */
    private void assertCreationFor(String key) {
        // Creation is opened with startEx, isProfileCreation and the exercise, so the exercise can
        // start once the profile is saved.
        assertEquals(R.id.nav_profile_category, screen());
        Bundle arguments = shownFragment().getArguments();
        assertTrue(arguments.getBoolean("startEx"));
        assertTrue(arguments.getBoolean("isProfileCreation"));
        // Row (2, 0) is the exercise with key pushups and row (2, 1) the one with key plank.
        assertEquals(key, ((Exercise) arguments.getParcelable("EX")).key);
    }

    @Test
    public void withoutProfileLaunchOffersProfileCreation() {
        launch();
        click(R.id.next);
        click(R.id.profil_category_adult);
        launchExercise(2, 0);

        assertEquals("Aucun profil n'est sélectionné. Voulez-vous en créer un ?", dialogTitle());
        assertEquals("Créer un profil", dialog().getButton(BUTTON_POSITIVE).getText().toString());
        pressDialog(BUTTON_POSITIVE);

        assertCreationFor("pushups");
    }

    @Test
    public void withProfileConfirmsWithUsersNameThenOpensExercise() {
        storeUser("Marie", ProfileCategory.ADULT, 1980, 0);
        home();
        launchExercise(2, 0);

        assertEquals("Faire l'exercice en tant que Marie ?", dialogTitle());
        pressDialog(BUTTON_POSITIVE);

        assertEquals(R.id.nav_chrono, screen());
        assertEquals("Pompes", title().toString());
    }

    @Test
    public void conditionDialogComesBeforeExerciseOrLeavesTutorial() {
        storeUser("Marie", ProfileCategory.ADULT, 1980, 0);
        home();
        launchExercise(1, 0);
        // The first positive press confirms the user; the negative press answers the condition
        // dialog and leaves the tutorial for home.
        pressDialog(BUTTON_POSITIVE);
        pressDialog(BUTTON_NEGATIVE);
        assertEquals(R.id.nav_home, screen());

        launchExercise(1, 0);
        pressDialog(BUTTON_POSITIVE);
        assertEquals("Avant de commencer", dialogTitle());
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Ne faites pas ce test"));
        assertEquals(R.id.nav_tuto, screen());
        pressDialog(BUTTON_POSITIVE);

        assertEquals(R.id.nav_chrono, screen());
        assertEquals("Test de la marche", title().toString());
    }

    @Test
    public void questionnairesOpenTheirOwnScreens() {
        storeUser("Marie", ProfileCategory.ADULT, 1980, 0);
        home();
        // Rows 0 to 2 of the questionnaire group open these screens, in this order.
        int[] screens = {R.id.nav_eating_habits, R.id.nav_ricci_gagnon, R.id.nav_sport_quiz};
        for (int child = 0; child < 3; child++) {
            launchExercise(0, child);
            pressDialog(BUTTON_POSITIVE);
            assertEquals(screens[child], screen());
            // Back on a questionnaire asks before quitting; accepting returns home, where the next
            // round's launchExercise finds the list.
            back();
            pressDialog(BUTTON_POSITIVE);
            assertEquals(R.id.nav_home, screen());
        }
    }

    @Test
    public void chosenUserBecomesCurrentAndLaunches() {
        storeUser("Marie", ProfileCategory.STUDENT, 2002, 0);
        storeUser("Paul", ProfileCategory.ADULT, 1980, 1);
        home();
        launchExercise(1, 0);
        pressDialog(BUTTON_NEGATIVE);

        // storeUser makes each stored user current, so the second is current and its position, 1,
        // is checked; the list holds users in stored order, then the add entry.
        assertArrayEquals(new CharSequence[] {"Marie", "Paul", "Ajouter un profil"}, shadowOf(dialog()).getItems());
        assertEquals(1, dialog().getListView().getCheckedItemPosition());
        // Picking row 0 makes that user current, takes its category as the default, saves the
        // store with it as current_user and goes on to the exercise.
        shadowOf(dialog()).clickOnItem(0);
        idle();

        assertEquals("Marie", UserStore.getInstance(activity).currentUser.username);
        assertEquals(ProfileCategory.STUDENT, ProfileCategory.defaultCategory);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", Context.MODE_PRIVATE)
                .getString("users_data", "").contains("\"current_user\":\"Marie\""));
        // The choice goes on to the exercise as the launch button's proceed step does.
        assertEquals(R.id.nav_chrono, screen());
    }

    @Test
    public void addProfileOrNoOtherProfileLeadToProfileCreation() {
        storeUser("Marie", ProfileCategory.ADULT, 1980, 0);
        home();
        launchExercise(2, 1);
        pressDialog(BUTTON_NEGATIVE);

        // With one stored user, the negative answer has no one else to list and offers creation
        // instead.
        assertEquals("Il n'y a pas d'autre profil. Voulez-vous en créer un ?", dialogTitle());
        pressDialog(BUTTON_POSITIVE);
        assertCreationFor("plank");

        // Two backs leave profile creation and the tutorial, so the next launchExercise starts
        // from home's list.
        back();
        back();
        storeUser("Paul", ProfileCategory.ADULT, 1980, 1);
        launchExercise(2, 1);
        pressDialog(BUTTON_NEGATIVE);
        // With two users, position 2 is the add entry after both names.
        shadowOf(dialog()).clickOnItem(2);
        idle();
        assertCreationFor("plank");
    }
}
