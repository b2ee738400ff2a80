/*
 * Exercises the result screen: each test stores a user, launches the app and passes the welcome
 * page. It then reaches the result screen either through a timed run or by navigating straight to
 * it with an Exercise argument. Checks cover the texts shown, the value kept in the user store
 * after continuing, the records posted for that user, and where each button leads.
 */
package com.example.physical_tracker;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;

import com.dynseo.physical_tracker.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.quiz.UserStore;
import app.quiz.model.Exercise;
import app.quiz.model.ProfileCategory;

public class ResultTest extends AppTest {
    private void user() {
        storeUser("Paul", ProfileCategory.ADULT, 1990, 1);
        launch();
        click(R.id.next);
    }

    /**
     * The key doubles as the exercise's second field. RESULT_TIME is put in the arguments only
     * when time is non-null, so passing null reaches the screen with no measured time.
     */
    private void result(String key, int duration, int pulse, Long time) {
        Bundle args = new Bundle();
        args.putParcelable("EX", new Exercise(key, key, "", "", duration, pulse));
        if (time != null) args.putLong("RESULT_TIME", time);
        nav().navigate(R.id.nav_result, args, null);
        idle();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The result kept for this exercise in the stored preferences, or null. */
    private Integer stored(String key) {
        // A new UserStore is built on each call, so the lookup sees what was saved. It matches by
        // key because the map is keyed by Exercise objects.
        Map<Exercise, Integer> results = new UserStore(RuntimeEnvironment.getApplication()).currentUser.results;
        for (Exercise exercise : results.keySet()) {
            if (exercise.key.equals(key)) return results.get(exercise);
        }
        return null;
    }

    @Test
    public void typedCountIsStoredPostedAndContinueGoesHome() throws Exception {
        user();
        launchExercise(2, 0);
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        click(R.id.start_chrono_button);
        // After 30 seconds of waiting, the started run must have ended on the result screen.
        waitSeconds(30);
        assertEquals(R.id.nav_result, screen());
        assertEquals("Combien de pompes avez-vous faites ?", text(R.id.result_pres_text));

        type(R.id.result_edittext, "12");
        click(R.id.result_continue_button);

        assertEquals(R.id.nav_home, screen());
        assertEquals(Integer.valueOf(12), stored("pushups"));
        Map<String, String> post = posted("Paul", 1).get(0);
        assertEquals("Paul", post.get("input_userIdentifier"));
        assertEquals("pushups", post.get("input_test"));
        assertEquals("12", post.get("input_data1"));
    }

    @Test
    public void timeAndChoiceResultsAreStoredAndPosted() throws Exception {
        user();
        result("plank", 0, -1, 75L);
        // 75 seconds is shown as 01:15, and a timed result needs no typing, so the edit field is
        // hidden.
        assertEquals("01:15", text(R.id.result_text));
        assertFalse(view(R.id.result_edittext).isShown());
        click(R.id.result_continue_button);
        assertEquals(Integer.valueOf(75), stored("plank"));
        assertEquals("75", posted("Paul", 1).get(0).get("input_data1"));

        result("sit_reach", -1, -1, null);
        Spinner spinner = view(R.id.result_spinner);
        assertTrue(spinner.isShown());
        // Spinner index 2 is stored as 2 but posted as 3, one more than the stored index.
        spinner.setSelection(2);
        click(R.id.result_continue_button);
        assertEquals(Integer.valueOf(2), stored("sit_reach"));
        assertEquals("3", posted("Paul", 2).get(1).get("input_data1"));
    }

    @Test
    public void pulseIsTimesFourUnlessCountedForAMinute() throws Exception {
        user();
        // With pulse 10, a typed count is multiplied by four: 20 shows as 80 bpm, and 80 is both
        // stored and posted.
        result("step", 180, 10, null);
        type(R.id.result_edittext, "20");
        assertEquals("80 bpm", text(R.id.pulse_text));
        click(R.id.result_to_stats_button);
        assertEquals(R.id.nav_stats, screen());
        assertEquals(Integer.valueOf(80), stored("step"));
        assertEquals("80", posted("Paul", 1).get(0).get("input_data1"));

        result("step", 180, 10, null);
        // Ticking the box switches to a per-minute count and hides the computed pulse, so the
        // typed 72 is kept as is; the label must survive rotation.
        click(R.id.checkBox);
        assertEquals("Nombre de battements par minute :", text(R.id.result_pres_text));
        assertFalse(view(R.id.pulse_text).isShown());
        type(R.id.result_edittext, "72");
        rotate();
        assertEquals("Nombre de battements par minute :", text(R.id.result_pres_text));
        click(R.id.result_continue_button);
        assertEquals(Integer.valueOf(72), stored("step"));
        assertEquals("72", posted("Paul", 2).get(1).get("input_data1"));
    }

    @Test
    public void emptyTypedResultIsRefusedAndRestartReopensTutorial() {
        user();
        result("pushups", 30, -1, null);
        // An empty field raises a toast, keeps the screen and stores nothing.
        click(R.id.result_continue_button);
        assertEquals("Veuillez saisir un résultat.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.nav_result, screen());
        assertNull(stored("pushups"));

        click(R.id.result_restart_button);
        assertEquals(R.id.nav_tuto, screen());
    }
}
