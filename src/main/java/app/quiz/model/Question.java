/*
 * Holds a question's text, choices, points and chosen choice index, where -1 means none is chosen.
 */
package app.quiz.model;

public class Question {
    public String text;
    public String[] choices;
    public int points;
    public int selectedIndex;

    public Question(String text, String[] choices) {
        points = 0;
        selectedIndex = -1;
        this.text = text;
        this.choices = choices;
    }

    public Question(String text, String[] choices, int selectedIndex) {
        points = 0;
        // Overwritten three lines below, so the field ends as the argument.
        this.selectedIndex = -1;
        this.text = text;
        this.choices = choices;
        this.selectedIndex = selectedIndex;
    }
}
