package com.example.physical_tracker.ui.eating_habits;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.quiz.QuizPostTask;
import app.quiz.UserStore;
import app.quiz.model.QuizUser;
import app.ui.questions.Question;
import app.ui.questions.QuestionAdapter;

import b.b.c.h;
import b.h.b.g;

import com.dynseo.physical_tracker.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Fragment showing eating habits questions
 */
public class EatingHabitsFragment extends Fragment {

    /**
     * All eight widgets are bound in onCreateView before showQuestion first runs; showQuestion and
     * showFinishState assume they are non-null.
     */
    public TextView questionText;
    public ListView answerList;
    public TextView previousText;
    public ImageView previousArrow;
    public TextView nextText;
    public ImageView nextArrow;
    public TextView nutritionLink;
    public Button finishButton;
    /**
     * These parallel arrays are all indexed by currentIndex, so each must hold at least as many
     * entries as questions.
     */
    public String[] questions, subQuestions, radioButtons, useCheckboxes;
    public int[] possibleAnswers;
    /**
     * currentIndex equal to questionCount is the finish state, one past the last question.
     */
    public int currentIndex, questionCount = 0;
    public ArrayList<ArrayList<Question>> answerLists;
    public h quitDialog;

    public EatingHabitsFragment() {
        // This is the same list object as Question.allQuestions, not a copy. Clearing or adding
        // here changes what the finish handler reads back through Question.allQuestions.
        answerLists = Question.allQuestions;
    }

    // display the current question
    public void showQuestion() {
        questionText.setText(questions[currentIndex]);
        int maxSelections = possibleAnswers[currentIndex];
        String useCheckbox = useCheckboxes[currentIndex];

        // populate the question structure if it doesn't already exist
        ArrayList<Question> currentQuestion;
        // Answer structures are built lazily, one per visit, in order. The add below lands at
        // currentIndex only because questions are reached one step at a time from 0. For example,
        // size 2 and currentIndex 2 adds entry 2.
        if (answerLists.size() < (currentIndex + 1)) {
            ArrayList<String> subQuestionList = splitOptions(subQuestions[currentIndex]);
            ArrayList<String> optionList = splitOptions(radioButtons[currentIndex]);
            currentQuestion = new ArrayList<>();
            // Only the exact string "false" gives radio rows: one Question per sub-question, all
            // sharing the same option list. Any other value builds one checkbox Question per
            // option.
            if (useCheckbox.equals("false")) {
                for (int i = 0; i < subQuestionList.size(); i++) {
                    String subQuestion = subQuestionList.get(i);
                    currentQuestion.add(new Question(subQuestion, optionList));
                }
            } else {
                for (int i = 0; i < optionList.size(); i++) {
                    currentQuestion.add(new Question(optionList.get(i)));
                }
            }
            answerLists.add(currentQuestion);
        } else {
            currentQuestion = answerLists.get(currentIndex);
        }

        if (currentIndex == questionCount) {
            showFinishState();
        } else {
            // display or hide the next arrow
            setNextVisible(Question.isSelectionValid(currentIndex, false, 0));
            // hide the previous arrow for the first question
            if (currentIndex == 0) {
                previousArrow.setVisibility(View.INVISIBLE);
                previousText.setVisibility(View.INVISIBLE);
                setNextVisible(Question.isSelectionValid(currentIndex, false, 0));
            } else {
                previousArrow.setVisibility(View.VISIBLE);
                previousText.setVisibility(View.VISIBLE);
            }
        }

        // fill the fragment with the updated question
        QuestionAdapter adapter = new QuestionAdapter(getActivity(), currentQuestion, maxSelections, this);
        // A new adapter is created on every visit. Earlier choices reappear because they are kept
        // in the reused Question objects.
        answerList.setAdapter(adapter);
    }

    // split a string of options using the separator (|) and return the options in a collection
    public ArrayList<String> splitOptions(String options) {
        // A string without '|' yields one entry, and an empty string yields one empty entry.
        // Consecutive or trailing separators give empty entries, e.g. "a||b|" gives ["a", "", "b",
        // ""].
        ArrayList<String> optionList = new ArrayList<>();
        int currentIndex = 0;
        for (int i = 0; i < options.length(); i++) {
            if (options.charAt(i) == '|') {
                optionList.add(options.substring(currentIndex, i));
                currentIndex = i + 1;
            }
        }
        optionList.add(options.substring(currentIndex, options.length()));
        return optionList;
    }

    /**
     * Creates the view of the questionnaire
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     *
     * @return returns the view to display
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // get the number of questions
        questionCount = getResources().getStringArray(R.array.eating_habits_questions).length;
        // Discards answers from an earlier session. This must run before the first showQuestion so
        // that entry 0 is rebuilt.
        answerLists.clear();
        View rootView = inflater.inflate(R.layout.fragment_eating_habits, container, false);
        // disallow the navigation panel
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        // With the drawer locked, system back (and its quit dialog) or the finish button are the
        // ways out.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // set the different widget links
        questionText = rootView.findViewById(R.id.question);
        answerList = rootView.findViewById(R.id.answer_list);
        previousText = rootView.findViewById(R.id.previous_text);
        previousArrow = rootView.findViewById(R.id.previous_arrow);
        nextText = rootView.findViewById(R.id.next_text);
        nextArrow = rootView.findViewById(R.id.next_arrow);
        finishButton = rootView.findViewById(R.id.finish_button);
        nutritionLink = rootView.findViewById(R.id.nutrition_link);

        // add link to website
        String linkText = "<a href=\"" + getString(R.string.nutrition_link) + "\">" +
                getString(R.string.nutrition_link_text) + "</a>";
        nutritionLink.setText(Html.fromHtml(linkText));
        // Without LinkMovementMethod, the anchor would render but not respond to taps.
        nutritionLink.setMovementMethod(LinkMovementMethod.getInstance());

        // set up question data
        questions = getResources().getStringArray(R.array.eating_habits_questions);
        subQuestions = getResources().getStringArray(R.array.eating_habits_sub_questions);
        radioButtons = getResources().getStringArray(R.array.eating_habits_radio_buttons);
        possibleAnswers = getResources().getIntArray(R.array.possible_answer);
        useCheckboxes = getResources().getStringArray(R.array.use_checkboxes);

        // display the first question
        currentIndex = 0;
        // This runs only after the question arrays and views are loaded, since showQuestion reads
        // both.
        showQuestion();

        // add listener to next button
        View.OnClickListener nextListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is incremented before the bounds checks, so a tap on the last question
                // moves to questionCount and shows the finish screen.
                currentIndex++;

                // Finish if at end of array
                if(currentIndex == questionCount){
                    showFinishState();
                }

                // There are still questions
                if (currentIndex < questionCount) {
                    showQuestion();
                    // Populate question structure if it doesn't already exist
                    if (answerLists.size() == currentIndex) {
                        answerLists.add(new ArrayList<Question>());
                    }
                    boolean validSelection = Question.isSelectionValid(currentIndex, false, 0);
                    setNextVisible(validSelection);
                }
            }
        };
        nextText.setOnClickListener(nextListener);
        nextArrow.setOnClickListener(nextListener);
        // add listener to previous button
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // reset view before displaying a question
                nextArrow.setVisibility(View.VISIBLE);
                nextText.setVisibility(View.VISIBLE);
                answerList.setVisibility(View.VISIBLE);
                nutritionLink.setVisibility(View.GONE);
                finishButton.setVisibility(View.GONE);

                // stay on the first question if there is no previous one
                if (--currentIndex < 0) {
                    currentIndex = 0;
                    return;
                }
                showQuestion();
                boolean validSelection = Question.isSelectionValid(currentIndex, true, 1);
                setNextVisible(validSelection);
            }
        };
        previousText.setOnClickListener(backListener);
        previousArrow.setOnClickListener(backListener);

        // add a listener to the finish button
        finishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                QuizUser quizUser = UserStore.getInstance(getContext()).currentUser;
                Hashtable posts = new Hashtable();
                posts.put("input_userIdentifier", UserStore.getInstance(getContext()).currentUser.userId);
                // The date uses the device's default time zone, with ASCII digits.
                posts.put("input_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                ArrayList<Question> currentList;
                String answer;
                // Answer keys use the 1-based question number, e.g. the question at index 0 posts
                // as input_data1.
                for (int i = 0; i < answerLists.size(); i++) {
                    currentList = answerLists.get(i);
                    // A one-row question posts selectedIndex + 1, so index 2 becomes "3". This is
                    // tested before isCheckbox, so a checkbox question with a single option is
                    // posted this way too.
                    if (currentList.size() == 1) { // single question
                        answer = Integer.toString(currentList.get(0).selectedIndex + 1);
                    } else if (!currentList.get(0).isCheckbox) {
                        // Multi-row radio questions post one key per row, e.g. question 3, row 2
                        // gives input_data3_2. The continue skips the plain key below.
                        for (int ii = 0; ii < currentList.size(); ii++) {
                            answer = Integer.toString(currentList.get(ii).selectedIndex + 1);
                            posts.put("input_data" + (i + 1) + "_" + (ii + 1), answer);
                        }
                        continue;
                    } else { // list question
                        // Checked boxes are posted as 1-based positions joined by "+", e.g. boxes
                        // 0 and 2 checked give "1+3". At least one box must be checked, since the
                        // last character is always cut off.
                        StringBuilder answerBuilder = new StringBuilder();
                        ArrayList<Question> checkboxes = Question.allQuestions.get(i);
                        for (int j = 0; j < checkboxes.size(); j++) {
                            if (checkboxes.get(j).selectedIndex != -1) {
                                answerBuilder.append(j + 1);
                                answerBuilder.append("+");
                            }
                        }
                        answer = answerBuilder.toString();
                        answer = answer.substring(0, answer.length() - 1);
                    }
                    posts.put("input_data" + (i + 1), answer);
                }
                QuizPostTask.executeIfAuthorized(quizUser, "https://quiz-manager.example/quiz/pilot", "564", posts);
                // The post is started before navigating home.
                g.s(getActivity(), R.id.nav_host_fragment)
                        .navigate(R.id.nav_home, null, null);
            }
        });

        // add a listener to the back button so it can pop up an alert
        // dialog in order to ask confirmation from the user
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passing false keeps nav_home on the stack and removes everything above it.
                g.t(getActivity().findViewById(R.id.nav_host_fragment))
                        .popBackStack(R.id.nav_home, false);
            }
        };
        c.c.a.a.n.b_2 dialogBuilder = new c.c.a.a.n.b_2(getContext());
        dialogBuilder.a.d = getResources().getString(R.string.quit_dialog);
        dialogBuilder.c(getResources().getString(R.string.confirm_dialog), dialogClickListener);
        dialogBuilder.b(getResources().getString(R.string.cancel_dialog), null);
        quitDialog = dialogBuilder.a();

        OnBackPressedCallback backPressedCallback =
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        quitDialog.show();
                    }
                };
        // Tied to the view lifecycle, so the callback is dropped with this view. While the view
        // exists, system back always shows the quit dialog.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);

        return rootView;
    }

    // set the next arrow/text visible or invisible
    public void setNextVisible(boolean visible) {
        // INVISIBLE keeps the arrow's layout space; showFinishState uses GONE instead.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        nextArrow.setVisibility(visibility);
        nextText.setVisibility(visibility);
    }

    // display the finishing state, the last message and link
    public final void showFinishState() {
        // The back listener restores these five views before showing a question again.
        nextArrow.setVisibility(View.GONE);
        nextText.setVisibility(View.GONE);
        answerList.setVisibility(View.GONE);
        nutritionLink.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        questionText.setText(getString(R.string.end_quiz));
    }
}
