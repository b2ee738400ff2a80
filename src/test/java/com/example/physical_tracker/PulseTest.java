/*
 * Runs the pulse exercise end to end: after the exercise's 180-second chronometer comes a
 * 10-second waiting countdown, then a 15-second pulse count, then the result screen with its
 * checkbox.
 */
package com.example.physical_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.dynseo.physical_tracker.R;

import org.junit.Test;

import app.quiz.model.ProfileCategory;

public class PulseTest extends AppTest {
    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Seconds shown by the countdown (mm:ss). */
    private double shownSeconds() {
        // Parses the "mm:ss" text, so "01:05" gives 65. The caller compares it with a tolerance of
        // one second.
        String[] parts = text(R.id.timer_display).split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    @Test
    public void waitThenFifteenSecondPulseCountThenResult() {
        storeUser("Paul", ProfileCategory.ADULT, 1990, 1);
        launch();
        click(R.id.next);
        launchExercise(1, 0);
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        // Two confirmation dialogs must be accepted before the chronometer can be started.
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        click(R.id.start_chrono_button);
        waitSeconds(180);

        assertEquals(R.id.nav_pulse, screen());
        assertEquals(activity.getString(R.string.pre_pulse_text), text(R.id.pulse_text));
        assertEquals(10, shownSeconds(), 1);
        waitSeconds(4);
        assertEquals(6, shownSeconds(), 1);
        waitSeconds(6);

        assertEquals(R.id.nav_pulse, screen());
        assertEquals(activity.getString(R.string.pulse_text), text(R.id.pulse_text));
        assertEquals(15, shownSeconds(), 1);
        waitSeconds(14);
        // At 14 seconds into the count the pulse screen is still shown; the result screen appears
        // at 15.
        assertEquals(R.id.nav_pulse, screen());
        waitSeconds(1);

        assertEquals(R.id.nav_result, screen());
        assertTrue(view(R.id.checkBox).isShown());
    }
}
