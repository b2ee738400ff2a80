package app.ui.questions;

import java.util.ArrayList;

/**
 * A data class for the question of {@link QuestionAdapter}
 */
public class Question {

    /**
     * A radio question has a title and options, and selectedIndex is the chosen option. A checkbox
     * question has only a label. In both, -1 means unanswered.
     */
    public String title;
    public ArrayList<String> options;
    public int selectedIndex = -1;
    public boolean isCheckbox;
    /**
     * One list per quiz page, indexed by the fragment's currentIndex. It is static, so all
     * adapters share it.
     */
    public static ArrayList<ArrayList<Question>> allQuestions = new ArrayList<>();

    public String label;

    public Question(String title, ArrayList<String> options) {
        this.title = title;
        this.options = options;
        this.isCheckbox = false;
    }

    public Question(String label) {
        this.label = label;
        this.isCheckbox = true;
    }

    /**
     * Check if the selection are valid
     * @param qid current question id (from {@link com.example.physical_tracker.ui.eating_habits.EatingHabitsFragment#currentIndex} )
     * @param isCheckbox is current question corresponded to a checkbox question
     * @param selectedC number of checked checkboxes
     * @return boolean indicating the validity
     */
    public static boolean isSelectionValid(int qid, boolean isCheckbox, int selectedC) {
        boolean validation = false;

        // A qid outside the pages always gives false.
        if (qid >= 0 && qid < allQuestions.size()) {
            if (isCheckbox) {
                // A checkbox page is valid once any box is checked. A radio page is valid only
                // when every question is answered: with 2 of 3 answered, the result is false.
                if (selectedC > 0) {
                    int selection = 0;
                    for (Question q : allQuestions.get(qid)) {
                        if (q.selectedIndex != -1) selection += 1;
                    }
                    if (selection > 0) validation = true;
                }
            } else {

                int selection = 0;
                for (Question q : allQuestions.get(qid)) {
                    if (q.selectedIndex != -1) selection += 1;
                }

                if (selection == allQuestions.get(qid).size()) validation = true;
            }
        }

        return validation;
    }
}
