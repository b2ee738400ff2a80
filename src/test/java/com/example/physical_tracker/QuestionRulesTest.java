/*
 * Tests questionnaire rules in three ways. The Ricci-Gagnon quiz is driven through a "no" answer
 * that skips questions and lowers the score. Question.isSelectionValid is checked on pages built
 * by hand in the static allQuestions list. The eating-habits checkbox page is checked for its cap
 * on ticked boxes in landscape, where answer rows are recycled.
 */
package com.example.physical_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dynseo.physical_tracker.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.quiz.UserStore;
import app.quiz.model.ProfileCategory;
import app.ui.questions.Question;

public class QuestionRulesTest extends AppTest {
    private static final String PRACTICE = "Pratiquez-vous régulièrement une activité physique ou un sport ?";
    private static final String WALKING = "Combien de temps marchez-vous chaque jour (trajets, courses, promenade) ?";

    /**
     * Stores an adult user, opens the given quiz of exercise group 0 and accepts its intro dialog.
     */
    private void openQuiz(int child) {
        storeUser("Lea", ProfileCategory.ADULT, 1990, 2);
        launch();
        click(R.id.next);
        launchExercise(0, child);
        pressDialog(AlertDialog.BUTTON_POSITIVE);
    }

    private boolean tapBox(int position) {
        answerRow(position).performClick();
        idle();
        // The checked state is read after the looper has run, so a refused tap reads false.
        return ((CheckBox) answerRow(position)).isChecked();
    }

    private String question() {
        return ((TextView) view(R.id.question)).getText().toString();
    }

    @Test
    public void ricciNoSkipsThreeQuestionsThatThenScoreZero() {
        openQuiz(1);
        answer(2, 2, 5, 5, 5);
        // Five answers reach the walking question; four steps back return to the practice
        // question, so three questions lie between them.
        assertEquals(WALKING, question());
        for (int step = 0; step < 4; step++) click(R.id.previous_text);
        assertEquals(PRACTICE, question());

        // Answering "no" to practice jumps straight to walking, and a single step back returns to
        // practice.
        answer(1);
        assertEquals(WALKING, question());
        click(R.id.previous_arrow);
        assertEquals(PRACTICE, question());
        answer(1, 4, 4, 4);
        click(R.id.finish_button);

        // 2, then 3 for "no", 0 for each skipped question, 4 for each of the last three
        assertEquals(17, UserStore.getInstance(activity).currentUser.ricciResult);
    }

    @Test
    public void selectionIsValidOnlyForACompletePageOrACheckedBox() {
        ArrayList<String> options = new ArrayList<>(Arrays.asList("Jamais", "Parfois"));
        Question fruits = new Question("Fruits", options);
        Question vegetables = new Question("Légumes", options);
        Question water = new Question("Eau");
        // allQuestions is static, so it is cleared and only the hand-built pages are used.
        Question.allQuestions.clear();
        Question.allQuestions.add(new ArrayList<>(Arrays.asList(fruits, vegetables)));
        Question.allQuestions.add(new ArrayList<>(Arrays.asList(water, new Question("Lait"))));

        fruits.selectedIndex = 1;
        // On a page without checkboxes, one answered question out of two is not enough; every
        // question on the page needs a selection.
        assertFalse(Question.isSelectionValid(0, false, 0));
        vegetables.selectedIndex = 0;
        assertTrue(Question.isSelectionValid(0, false, 0));
        // Page numbers outside the list, such as -1 or 2 here, are refused.
        assertFalse(Question.isSelectionValid(-1, false, 0));
        assertFalse(Question.isSelectionValid(2, false, 0));

        // On a checkbox page nothing is accepted until a box is ticked; once "Eau" is ticked, the
        // call with a final argument of 1 passes.
        assertFalse(Question.isSelectionValid(1, true, 0));
        water.selectedIndex = 0;
        assertTrue(Question.isSelectionValid(1, true, 1));
    }

    @Test
    @Config(qualifiers = "land")
    public void checkboxBeyondTheMaximumIsRefused() {
        openQuiz(0);
        ((ViewGroup) answerRow(0).findViewById(R.id.radioGroupCategory)).getChildAt(0).performClick();
        click(R.id.next_arrow);
        for (int position = 0; position < 4; position++) {
            ((ViewGroup) answerRow(position).findViewById(R.id.radioGroupCategory)).getChildAt(0).performClick();
        }
        click(R.id.next_arrow);

        assertTrue(tapBox(0));
        assertTrue(tapBox(1));
        // The third box is refused while two are ticked, even on a second try, and two ticked
        // boxes are enough to show the next arrow.
        assertFalse(tapBox(2));
        assertFalse(tapBox(2));
        assertTrue(view(R.id.next_arrow).isShown());
        assertFalse(tapBox(0));
        // Unticking the first box frees a slot for the third.
        assertTrue(tapBox(2));

        // Sideways, three rows show: the last ones reuse the rows scrolled away.
        assertFalse(tapBox(1));
        // The recycled row now shows question 4. Ticking it sets that question's selectedIndex
        // while question 0 stays at -1, and row 0 shows "Eau" unticked, so the ticked state
        // follows the question and not the view.
        assertEquals("Café ou thé", ((CheckBox) answerRow(4)).getText().toString());
        assertTrue(tapBox(4));
        assertEquals(0, Question.allQuestions.get(2).get(4).selectedIndex);
        assertEquals(-1, Question.allQuestions.get(2).get(0).selectedIndex);
        assertEquals("Eau", ((CheckBox) answerRow(0)).getText().toString());
        assertFalse(((CheckBox) answerRow(0)).isChecked());
        // The fourth box is refused because two boxes, 2 and 4, are already ticked.
        assertFalse(tapBox(3));
    }
}
