/*
 * Runs timed exercises from the tutorial's launch button through the chrono screen and checks
 * where each one ends. open stores an adult user, launches the app, passes the welcome page and
 * calls go, which launches the exercise and confirms the user dialog. A test that returns home
 * calls go again without repeating that setup. Each test then starts the timer or stops the free
 * chronometer, and moves the main looper's clock forward to reach the screen that follows.
 */
package com.example.physical_tracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.dynseo.physical_tracker.R;
import com.example.physical_tracker.ui.chronometer.ChronoFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.quiz.model.ProfileCategory;

public class ChronoTest extends AppTest {
    /**
     * The stored user makes the launch button ask to confirm that user instead of offering profile
     * creation, so go's first positive press starts the exercise.
     */
    private void open(int group, int child) {
        storeUser("Paul", ProfileCategory.ADULT, 1990, 1);
        launch();
        click(R.id.next);
        go(group, child);
    }

    /** From home, opens the exercise, swipes to its launch page and confirms (step: its condition too). */
    private void go(int group, int child) {
        launchExercise(group, child);
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        // Endurance exercises, group 1, show a condition dialog after the user confirmation, and
        // that dialog needs its own positive press.
        if (group == 1) pressDialog(AlertDialog.BUTTON_POSITIVE);
    }

    private String timer() {
        return ((TextView) view(R.id.timer_display)).getText().toString();
    }

    @Test
    public void stepCountsDownWithMetronomeThenMovesToPulse() {
        open(1, 0);
        assertEquals(R.id.nav_chrono, screen());
        ChronoFragment chrono = (ChronoFragment) shownFragment();
        click(R.id.start_chrono_button);
        assertTrue(chrono.metronomeTicker.running);
        assertTrue(shadowOf(chrono.metronomeTicker.soundPool).wasResourcePlayed(R.raw.timer_beep));

        waitSeconds(60);
        // Sixty seconds in, the display reads 02:, so it counts down from 03:00; the remaining 120
        // seconds end the countdown, and the app moves on to the pulse screen.
        assertTrue(timer(), timer().startsWith("02:"));
        waitSeconds(120);

        assertEquals(R.id.nav_pulse, screen());
        assertFalse(chrono.metronomeTicker.running);
    }

    @Test
    public void freeChronometerGivesWholeElapsedSecondsToResult() {
        open(2, 1);
        click(R.id.end_chrono_button);
        assertEquals("Stop", ((Button) view(R.id.end_chrono_button)).getText().toString());
        assertTrue(view(R.id.chronometer).isShown());

        // 12.9 seconds pass and the result gets 12, so the elapsed time is cut to whole seconds,
        // not rounded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12900));
        click(R.id.end_chrono_button);

        assertEquals(R.id.nav_result, screen());
        assertEquals(12, shownFragment().getArguments().getLong("RESULT_TIME"));
        assertEquals("00:12", ((TextView) view(R.id.result_text)).getText().toString());
    }

    @Test
    public void untimedExerciseGoesStraightToResult() {
        open(3, 0);
        assertEquals(R.id.nav_result, screen());
        assertFalse(shownFragment().getArguments().containsKey("RESULT_TIME"));
    }

    @Test
    public void backAsksBeforeQuittingOnlyDuringTheExercise() {
        open(2, 0);
        click(R.id.start_chrono_button);
        assertNull(((ChronoFragment) shownFragment()).metronomeTicker);
        back();
        assertTrue(dialog().isShowing());
        assertEquals(activity.getString(R.string.quit_dialog), shadowOf(dialog()).getTitle().toString());
        pressDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(R.id.nav_chrono, screen());
        back();
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(R.id.nav_home, screen());

        go(2, 0);
        click(R.id.start_chrono_button);
        waitSeconds(30);
        assertEquals(R.id.nav_result, screen());
        back();
        // getLatestAlertDialog still returns the quit dialog dismissed earlier, so a dialog that
        // is not showing means back on the result screen opened no new one.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
