/*
 * Runs the three quizzes of exercise group 0 to their end: eating habits, Ricci-Gagnon and the
 * timed sport quiz. The tests check the screen flow, the results kept by the reloaded user and the
 * single entry posted for user "Lea". Further tests check the sport quiz countdown in a half-hour
 * time zone and after leaving the quiz, and the quit confirmation shown on back.
 */
package com.example.physical_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dynseo.physical_tracker.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import app.quiz.UserStore;
import app.quiz.model.ProfileCategory;
import app.quiz.model.QuizUser;

public class QuestionnaireTest extends AppTest {
    private void openQuiz(int child) {
        storeUser("Lea", ProfileCategory.ADULT, 1990, 2);
        launch();
        click(R.id.next);
        startQuiz(child);
    }

    private void startQuiz(int child) {
        launchExercise(0, child);
        pressDialog(AlertDialog.BUTTON_POSITIVE);
    }

    private void radio(int position, int option) {
        ((ViewGroup) answerRow(position).findViewById(R.id.radioGroupCategory)).getChildAt(option).performClick();
        idle();
    }

    private void check(int position) {
        answerRow(position).performClick();
        idle();
    }

    private boolean shown(int id) {
        return view(id).isShown();
    }

    private String text(int id) {
        return activity.getString(id);
    }

    /** The right answer's number, as the sport quiz data gives it for the shown question. */
    private int rightAnswer() {
        String[] data = activity.getResources().getStringArray(R.array.sport_quiz);
        String shown = ((TextView) view(R.id.question)).getText().toString();
        int line = 0;
        while (!data[line].equals(shown)) line += 5;
        return Integer.parseInt(data[line + 1]);
    }

    private QuizUser reloaded() {
        // Clearing the singleton makes getInstance rebuild the store from saved data, so the
        // checks read persisted values rather than the ones held in memory.
        UserStore.instance = null;
        return UserStore.getInstance(RuntimeEnvironment.getApplication()).currentUser;
    }

    private Map<String, String> onlyEntry() throws InterruptedException {
        List<Map<String, String>> entries = posted("Lea", 1);
        assertEquals(1, entries.size());
        return entries.get(0);
    }

    @Test
    public void eatingHabitsRunsToItsEndAndPostsEachAnswer() throws Exception {
        openQuiz(0);
        assertEquals(R.id.nav_eating_habits, screen());
        // The next arrow appears only when every row of the page is answered. The second page has
        // four questions, and after three it is still hidden.
        assertFalse(shown(R.id.next_arrow));
        radio(0, 1);
        assertTrue(shown(R.id.next_arrow));
        click(R.id.next_arrow);
        radio(0, 0);
        radio(1, 1);
        radio(2, 2);
        assertFalse(shown(R.id.next_arrow));
        radio(3, 2);
        // The next text advances like the arrow does.
        click(R.id.next_text);
        check(0);
        check(2);
        click(R.id.next_arrow);
        check(1);
        click(R.id.next_arrow);

        assertTrue(texts().contains(text(R.string.end_quiz)));
        assertTrue(shown(R.id.nutrition_link));
        click(R.id.finish_button);

        assertEquals(R.id.nav_home, screen());
        Map<String, String> entry = onlyEntry();
        assertEquals("564", entry.get("idQuiz"));
        // Radio answers are sent 1-based, so option 1 gives "2". The four-question page is split
        // into input_data2_1 to input_data2_4 with no input_data2. Ticked rows 0 and 2 are joined
        // as "1+3".
        assertEquals("2", entry.get("input_data1"));
        assertNull(entry.get("input_data2"));
        assertEquals("1", entry.get("input_data2_1"));
        assertEquals("2", entry.get("input_data2_2"));
        assertEquals("3", entry.get("input_data2_3"));
        assertEquals("3", entry.get("input_data2_4"));
        assertEquals("1+3", entry.get("input_data3"));
        assertEquals("2", entry.get("input_data4"));
    }

    @Test
    public void ricciRunsToItsEndStoresAndPostsTheTotal() throws Exception {
        openQuiz(1);
        assertEquals(R.id.nav_ricci_gagnon, screen());
        answer(2);
        answer(2);
        for (int question = 2; question < 8; question++) answer(3);

        assertTrue(texts().contains(text(R.string.end_prompt)));
        click(R.id.finish_button);

        assertEquals(R.id.nav_home, screen());
        // The first answer scores 2, the second 5 and each of the six later answers 3, giving the
        // 25 posted as input_data1.
        assertEquals(2 + 5 + 6 * 3, reloaded().ricciResult);
        Map<String, String> entry = onlyEntry();
        assertEquals("533", entry.get("idQuiz"));
        assertEquals("Lea", entry.get("input_userIdentifier"));
        assertEquals("ricci_gagnon", entry.get("input_test"));
        assertEquals("25", entry.get("input_data1"));
    }

    @Test
    public void sportQuizCountsGoodWrongAndSkippedUntilTimeRunsOut() throws Exception {
        openQuiz(2);
        assertEquals(R.id.nav_sport_quiz, screen());
        assertTrue(shown(R.id.chronometer));
        assertFalse(shown(R.id.next_text));
        int right = rightAnswer();
        answer(right);
        assertTrue(shown(R.id.next_text));
        // right % 3 + 1 picks another option in 1 to 3: right 3 gives 1, right 1 gives 2.
        answer(right % 3 + 1);
        click(R.id.next_text);
        assertFalse(shown(R.id.next_text));
        answer(rightAnswer() % 3 + 1);
        click(R.id.next_arrow);
        answer(4);
        assertTrue(shown(R.id.next_text));
        // The countdown lasts 300 seconds: at 299 the finish button is still hidden, and one more
        // second ends the quiz.
        waitSeconds(299);
        assertFalse(shown(R.id.finish_button));
        waitSeconds(1);

        assertTrue(texts().contains(text(R.string.end_quiz_sportif)));
        assertFalse(shown(R.id.next_text));
        assertFalse(shown(R.id.next_arrow));
        assertTrue(texts().contains(text(R.string.sport_quizz_good_answers_text) + " 1"));
        assertTrue(texts().contains(text(R.string.sport_quizz_skiped_text) + " 1"));
        click(R.id.finish_button);

        assertEquals(R.id.nav_home, screen());
        QuizUser user = reloaded();
        assertEquals(1, user.sportQuizGoodAnswers);
        assertEquals(58, user.sportQuizWrongAnswers);
        assertEquals(1, user.sportQuizPassedAnswers);
        Map<String, String> entry = onlyEntry();
        assertEquals("sport_quiz", entry.get("input_test"));
        assertEquals("1", entry.get("input_data1"));
        assertEquals("58", entry.get("input_data2"));
        assertEquals("1", entry.get("input_data3"));
    }

    @Test
    public void sportQuizCountdownIsRightInAHalfHourTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is switched to a half-hour offset and restored in finally so that later
        // tests run in the original zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            openQuiz(2);
            waitSeconds(60);
            assertEquals("03:59", ((TextView) view(R.id.chronometer)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void leavingTheSportQuizStopsItsCountdown() {
        openQuiz(2);
        back();
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(R.id.nav_home, screen());
        // The quiz is left twice, once by back with confirmation and once by going up to the
        // tutorial and then back. Waiting past 300 seconds afterwards must neither end a quiz nor
        // post anything.
        startQuiz(2);
        up();
        assertEquals(R.id.nav_tuto, screen());
        back();

        waitSeconds(301);

        assertEquals(R.id.nav_home, screen());
        assertTrue(server.entries("Lea").isEmpty());
    }

    @Test
    public void backAsksBeforeQuittingAQuiz() {
        openQuiz(1);
        answer(1);
        back();
        assertEquals(text(R.string.quit_dialog), shadowOf(dialog()).getTitle().toString());
        // Declining the quit dialog keeps the quiz open; accepting it returns home without
        // posting.
        pressDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(R.id.nav_ricci_gagnon, screen());
        back();
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(R.id.nav_home, screen());

        startQuiz(0);
        back();
        assertEquals(R.id.nav_eating_habits, screen());
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(R.id.nav_home, screen());
        assertTrue(server.entries("Lea").isEmpty());
    }
}
