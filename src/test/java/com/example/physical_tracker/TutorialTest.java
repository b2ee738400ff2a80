/*
 * Checks the exercise tutorial pager, with exercises found by group and child index. It covers
 * which pages an exercise gets (directions, an optional video page, then the launch page), when
 * the directions image shows, and the launch button text for each kind of exercise.
 */
package com.example.physical_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dynseo.physical_tracker.R;

import org.junit.Test;

import app.quiz.model.ProfileCategory;

public class TutorialTest extends AppTest {
    private static final String START = "Faites glisser l'écran pour commencer.";

    private void openTutorial(int group, int child) {
        storeUser("Marie", ProfileCategory.ADULT, 1980, 0);
        launch();
        click(R.id.next);
        openExercise(group, child);
    }

    /** Swipes to the launch page, counting the pages met on the way. */
    private int pagesToLaunch() {
        // Counts the opening page as one; the cap of 5 stops the loop if no launch button ever
        // appears.
        int pages = 1;
        while (activity.findViewById(R.id.confirmation_button) == null && pages < 5) {
            swipe();
            pages++;
        }
        return pages;
    }

    private String launchText(int child) {
        // Goes back from the open tutorial, then opens this child of group 0 and swipes to its
        // launch page.
        back();
        openExercise(0, child);
        pagesToLaunch();
        return ((Button) view(R.id.confirmation_button)).getText().toString();
    }

    @Test
    public void exerciseWithClipShowsDirectionsVideoThenLaunchPage() {
        openTutorial(1, 0);

        // Exercise 1,0 has a clip: its first page gives directions with no image and no swipe
        // hint.
        assertTrue(texts().stream().anyMatch(text -> text.startsWith("Montez et descendez une marche")));
        assertFalse(view(R.id.instructionImg).isShown());
        assertFalse(texts().contains(START));

        swipe();
        assertTrue(view(R.id.video_page).isShown());
        assertTrue(view(R.id.skip_arrow_1).isShown());
        assertNull(activity.findViewById(R.id.directions_text));

        swipe();
        assertEquals("Lancer l'exercice", ((Button) view(R.id.confirmation_button)).getText().toString());
        // A further swipe on the launch page stays there.
        swipe();
        assertTrue(view(R.id.confirmation_button).isShown());
        assertEquals("Test de la marche", title().toString());
    }

    @Test
    public void directionsImageOnlyForSportQuizAndTwoPagesWithoutClip() {
        openTutorial(0, 2);
        ImageView image = view(R.id.instructionImg);
        assertTrue(image.isShown());
        assertNotNull(image.getDrawable());
        assertEquals(START, ((TextView) view(R.id.tuto_next_text)).getText().toString());
        // Without a clip, only the directions page and the launch page exist.
        assertEquals(2, pagesToLaunch());

        back();
        openExercise(2, 1);
        assertFalse(view(R.id.instructionImg).isShown());
        assertEquals(START, ((TextView) view(R.id.tuto_next_text)).getText().toString());
        assertEquals(2, pagesToLaunch());
    }

    @Test
    public void launchButtonTextByKind() {
        // Group 0 children 0, 2 and 1 give the questionnaire, quiz and exercise texts
        // respectively.
        openTutorial(0, 0);
        assertEquals(2, pagesToLaunch());
        assertEquals("Commencer le questionnaire", ((Button) view(R.id.confirmation_button)).getText().toString());
        assertEquals("Commencer le quiz", launchText(2));
        assertEquals("Lancer l'exercice", launchText(1));
    }
}
