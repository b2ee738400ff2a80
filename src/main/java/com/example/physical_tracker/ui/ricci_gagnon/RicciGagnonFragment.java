/*
 * Builds a questionnaire from a string-array resource chosen by the default profile category,
 * where each question is a text line followed by its answer lines and then a "!" line. Navigation
 * treats the question at index 1 as a gate: when its points value is 1, the next three questions
 * get points 0 and are jumped over in both directions. At the end the points of all questions are
 * summed, with index 1 remapped to 3 or 5, stored on the current user, saved, and handed to
 * QuizPostTask with the date and test name.
 */
package com.example.physical_tracker.ui.ricci_gagnon;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dynseo.physical_tracker.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import app.quiz.QuizPostTask;
import app.quiz.UserStore;
import app.quiz.model.ProfileCategory;
import app.quiz.model.Question;
import app.quiz.model.QuizUser;
import app.quiz2.QuizFragment;

public class RicciGagnonFragment extends QuizFragment {

    /**
     * Starting index, shared by initQuizState and loadQuestions.
     */
    public static final int DEFAULT_INDEX = 0;

    @Override
    public void initQuizState() {
        currentIndex = DEFAULT_INDEX;
    }

    @Override
    public void loadQuestions() {
        // on récupère les données
        resultStringId = R.string.end_prompt;

        // The schoolchild variant replaces the whole array, and the array is looked up by name:
        // getIdentifier returns 0 for an unknown name, and getStringArray then throws.
        String arrayName = "ricci_gagnon_questions";
        if(ProfileCategory.defaultCategory == ProfileCategory.SCHOOLCHILD) {
            arrayName = "ricci_gagnon_schoolchild_questions";
        }
        int arrayId = getResources().getIdentifier(arrayName, "array", getActivity().getPackageName());
        String[] csvArray = getResources().getStringArray(arrayId);

        // ligne contenant la question
        boolean isNewQuestion = true;
        String text = null;
        String[] items = null;
        // Answers of the question being read; a fresh list is made at each text line, so each
        // Question gets its own answers.
        ArrayList<String> itemList = null;

        for (String values : csvArray) {
            // fin de question, on créé un nouveau tableau de données
            if (values.equals("!")) {
                // Example: lines Q, A, B, ! give a Question with text Q and items {A, B}; lines
                // after the last "!" never become a question.
                items = new String[itemList.size()];
                for(int i = 0; i < itemList.size(); i++) {
                    items[i] = itemList.get(i);
                }

                Question question = new Question(text, items);
                questions.add(question);
                isNewQuestion = true;
            }
            else if(isNewQuestion) {
                text = values;
                itemList = new ArrayList<String>();
                isNewQuestion = false;
            }
            else {
                // réponses possibles
                itemList.add(values);
            }
        }

        questionCount = questions.size();
        currentIndex = DEFAULT_INDEX;
    }

    @Override
    public void onQuizFinished() {
        // ajout des points de chaque question
        UserStore userStore = UserStore.getInstance(getContext());
        // Questions jumped over carry points 0 at this point, so they add nothing to the total.
        totalPoints = 0;
        for (int index = 0; index < questions.size(); index++) {
            // traitement spécial pour la question enfants des questions 2-3-4-5
            if(index == 1) {
                // Index 1 is remapped rather than added: points 1 adds 3 and any other value adds
                // 5, and in the points-1 case the three following questions were set to 0 by
                // incrementQuestionIndex.
                totalPoints += (questions.get(index).points == 1) ? 3 : 5;
            }
            else {
                totalPoints += questions.get(index).points;
            }
        }

        // The total is stored and saved locally before the upload parameters are built.
        userStore.currentUser.ricciResult = totalPoints;
        userStore.save(getContext());

        UserStore resultStore = UserStore.getInstance(getContext());
        QuizUser currentUser = resultStore.currentUser;

        // Hashtable rejects null keys and values, so a null userId makes the put below throw
        // NullPointerException; the values mix String and Integer.
        Hashtable params = new Hashtable<>();

        String userId = UserStore.getInstance(getContext()).currentUser.userId;
        params.put("input_userIdentifier", userId);
        // Formatted in the device's default time zone, with the ASCII digits the server reads.
        params.put("input_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        params.put("input_test", "ricci_gagnon");
        params.put("input_data1", totalPoints);

        QuizPostTask.executeIfAuthorized(currentUser, "https://manager.results.example/quiz/pilot", "533", params);

        System.out.println("GET userId" + resultStore.currentUser.userId);
    }

    @Override
    public void moveToPreviousQuestion() {
        // Steps back one, clamped at 0. Example: at index 5 after the jump, stepping back lands on
        // 4, whose points are 0, so it moves on to 1, the gating question.
        currentIndex = Math.max(currentIndex - 1, 0);

        if(currentIndex >= 0 && currentIndex < questionCount) {
            Question q = questions.get(currentIndex);
            // question enfants des questions 2-3-4-5
            if (q.points == 0) {
                currentIndex-=3;
            }
            currentIndex = Math.max(currentIndex, 0);
        }
    }

    @Override
    public void incrementQuestionIndex() {
        // Example: on index 1 with points 1, indices 2 to 4 get points 0, the index becomes 4, and
        // the final step makes it 5; this needs questions up to index 4 to exist.
        if(currentIndex >= 0 && currentIndex < questionCount) {
            Question q = questions.get(currentIndex);
            // question enfants des questions 2-3-4-5
            if (currentIndex == 1 && q.points == 1) {
                questions.get(currentIndex + 1).points = 0;
                questions.get(currentIndex + 2).points = 0;
                questions.get(currentIndex + 3).points = 0;
                currentIndex+=3;
            }
            // Capped at questionCount, one past the last question, which the range checks treat as
            // out of range.
            currentIndex = Math.min(currentIndex + 1, questionCount);
        }
    }

    @Override
    public void initAnswerAdapter() {
        // The highlighted row is the one whose 1-based position equals the current question's
        // points, so points serves as the chosen answer number here.
        answerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // highlight the selected item
                TextView v = (TextView) super.getView(position, convertView, parent);
                // Both branches set the typeface and the background, so a recycled row does not
                // keep an earlier highlight.
                if(currentIndex >= 0 && currentIndex < questionCount) {
                    Question q = questions.get(currentIndex);
                    if (position + 1 == q.points) {
                        v.setTypeface(null, Typeface.BOLD);
                        v.setBackgroundColor(getResources().getColor(R.color.colorSelectedBackground));
                    } else {
                        v.setTypeface(null, Typeface.NORMAL);
                        v.setBackgroundColor(getResources().getColor(R.color.design_default_color_background));
                    }
                }
                return v;
            }
        };
    }
}
