/*
 * Runs a timed, single-answer quiz of 60 questions drawn at random without repeats from a
 * string-array resource made of five-line records: question text, a points number, then three
 * answers, to which a skip entry is appended. The answer list marks the answer whose number equals
 * points and colours it by whether the selection matched. When the end result is shown, the
 * questions are tallied into correct, skipped and wrong counts, and two of these counts are
 * displayed. onQuizFinished then saves all three counts on the current user and passes them to
 * QuizPostTask.
 */
package com.example.physical_tracker.ui.sportQuizz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dynseo.physical_tracker.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Random;

import app.quiz.QuizPostTask;
import app.quiz.UserStore;
import app.quiz.model.Question;
import app.quiz.model.QuizUser;
import app.quiz2.QuizFragment;

public class SportQuizFragment extends QuizFragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Filled by onEndResultShown; they are only ever incremented, never reset.
     */
    public int correctCount;
    public int wrongCount;

    /**
     * Set in onEndResultShown and read by addResultLine, so addResultLine must run after that
     * assignment.
     */
    public Context context;

    public int skippedCount = 0;

    @Override
    public void initQuizState() {
        currentIndex = DEFAULT_INDEX;

        // No going back, and one answer per question.
        previousEnabled = false;
        singleAnswer = true;

        timed = true;
        // 5 × 60 × 1000 = 300000 ms, five minutes.
        durationMillis = 5*60*1000;
    }

    @Override
    public void onEndResultShown() {
        // 1- On trouve le nombre de bonnes réponses
        for (Question q : questions) {
            // Each question lands in one bucket: correct when points equals selectedIndex,
            // otherwise skipped when points is 4 (the number of the appended skip entry),
            // otherwise wrong.
            if(q.points == q.selectedIndex) {
                correctCount++;
            }
            else if(q.points == 4) {
                skippedCount++;
            }
            else {
                wrongCount++;
            }
        }

        context = getContext();

        // 2- On affiche le résultat dans la vue
        addResultLine(getString(R.string.sport_quizz_good_answers_text), correctCount);
        // Only the correct and skipped counts are displayed; the wrong count is kept for saving.
        addResultLine(getString(R.string.sport_quizz_skiped_text), skippedCount);

        endResultLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Appends one line such as "text 12" at 20sp to endResultLayout, in the order of the calls.
     */
    public final void addResultLine(String text, int score) {
        TextView textView = new TextView(context);
        String displayedText = text + " " + score;
        textView.setText(displayedText);
        textView.setTextColor(getResources().getColor(R.color.blackTextColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        endResultLayout.addView(textView);
    }

    @Override
    public void loadQuestions() {
        resultStringId = R.string.end_quiz_sportif;

        String arrayName = "sport_quiz";
        int arrayId = getResources().getIdentifier(arrayName, "array", getActivity().getPackageName());
        String[] csvArray = getResources().getStringArray(arrayId);

        // on souhaite récupérer un total de 60 questions.
        int itemsPerQuestion = 5;
        // Integer division drops a trailing partial record. Example: 300 lines give 60 records,
        // numbered 0 to 59.
        int totalItems = csvArray.length/itemsPerQuestion;
        int start = 0, end = totalItems-1;
        // on tire les questions au hasard, sans doublon

        int[] questionNumbers = new int[60];
        int numberCount = 0;
        // Draws until 60 distinct record numbers are found, checking each draw against those
        // already kept; with fewer than 60 records the loop cannot finish.
        while (numberCount < 60) {
            Random r = new Random();
            int newNumber = r.nextInt((end+1)-start) + start;
            boolean isNumberDuplicate = false;
            for (int i = 0; i < numberCount; i++) {
                if (questionNumbers[i] == newNumber) {
                    isNumberDuplicate = true;
                    break;
                }
            }
            if (!isNumberDuplicate) {
                questionNumbers[numberCount] = newNumber;
                numberCount++;
            }
        }

        int dataCount = 0;

        // ligne contenant la question
        String text = null;
        String[] items = null;
        int points = 0;

        for (int i = 0; i < 60; i++) {
            int sentenceToPick = questionNumbers[i];
            // on sait que les lignes sont contiguës car fichier de données
            int lineStart = sentenceToPick * itemsPerQuestion;
            int lineEnd = lineStart + itemsPerQuestion - 1;
            for (int j = lineStart; j <= lineEnd; j++) {
                String values = csvArray[j];
                // nouvelle question, on créé un nouveau tableau de données
                dataCount = j % itemsPerQuestion;
                if (dataCount == 0) {
                    // A new array per question: slots 0 to 2 get the answers and slot 3 the skip
                    // text, so the skip entry always sits at position 3.
                    items = new String[itemsPerQuestion - 1];
                    items[itemsPerQuestion - 2] = getString(R.string.skip_question);
                    text = values;
                } else if (dataCount == 1) {
                    // parseInt throws NumberFormatException if the second line of a record is not
                    // a whole number.
                    points = Integer.parseInt(values);
                } else {
                    items[dataCount-2] = values;
                    if(dataCount == 4) {
                        // Built only once the last answer line is stored, so the Question sees all
                        // four items.
                        Question question = new Question(text, items, points);
                        questions.add(question);
                    }
                }
            }
            questionCount = questions.size();
        }
    }

    @Override
    public void onQuizFinished() {

        // Saves the counts computed in onEndResultShown; if that has not run, they are still 0.
        UserStore userStore = UserStore.getInstance(getContext());

        QuizUser sportUser = userStore.currentUser;
        sportUser.sportQuizGoodAnswers = correctCount;
        sportUser.sportQuizPassedAnswers = skippedCount;
        sportUser.sportQuizWrongAnswers = wrongCount;
        userStore.save(getContext());

        QuizUser currentUser = userStore.currentUser;

        Hashtable params = new Hashtable<>();

        String userId = UserStore.getInstance(getContext()).currentUser.userId;
        params.put("input_userIdentifier", userId);
        params.put("input_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        params.put("input_test", "sport_quiz");
        params.put("input_data1", correctCount);
        params.put("input_data2", wrongCount);
        params.put("input_data3", skippedCount);

        QuizPostTask.executeIfAuthorized(currentUser, "https://manager.results.example/quiz/pilot", "533", params);
    }

    @Override
    public void initAnswerAdapter() {
        // Rows reuse convertView when one is given and inflate simple_list_item otherwise, then
        // get their text, style and icon colour.
        answerAdapter = new ArrayAdapter<String>(
                getContext(),
                R.layout.simple_list_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    LayoutInflater inflater =
                            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.simple_list_item, parent, false);
                }
                TextView answerTextView = view.findViewById(R.id.answer_text);

                // One icon colour per row position; the adapter's four items index it from 0 to 3.
                int[] solutionColors = new int[] {
                        Color.BLUE,
                        Color.YELLOW,
                        Color.GREEN,
                        Color.RED };

                String text = getItem(position);
                answerTextView.setText(text);

                // make correct answer bold
                if(currentIndex >= 0 && currentIndex < questionCount) {
                    Question q = questions.get(currentIndex);
                    // The row whose 1-based number equals points is the marked answer and is made
                    // bold.
                    if (position + 1 == q.points) {
                        answerTextView.setTypeface(null, Typeface.BOLD);

                        // highlight selected text
                        int colorId;
                        // For rows 0 to 2, the marked row gets correctAnswerBackground if the
                        // selection matched points and wrongAnswerBackground otherwise; the skip
                        // row gets colorSelectedBackground instead.
                        if (position != 3) {
                            colorId = (q.selectedIndex == q.points) ?
                                    R.color.correctAnswerBackground:
                                    R.color.wrongAnswerBackground;
                            colorId = getResources().getColor(colorId);
                        } else {
                            colorId = getResources().getColor(R.color.colorSelectedBackground);
                        }
                        answerTextView.setBackgroundColor(colorId);
                    } else {
                        // Unmarked rows are reset to normal weight and the default background,
                        // undoing any styling left on a recycled row.
                        answerTextView.setTypeface(null, Typeface.NORMAL);
                        answerTextView.setBackgroundColor(getResources().getColor(R.color.design_default_color_background));
                    }
                    ImageView answerIconView = view.findViewById(R.id.answer_icon);
                    answerIconView.setColorFilter(solutionColors[position]);
                    // The skip row is set to italic after the bold above, which replaces it.
                    if (position == 3) {
                        answerTextView.setTypeface(null, Typeface.ITALIC);
                    }
                }
                return view;
            }
        };
    }
}
