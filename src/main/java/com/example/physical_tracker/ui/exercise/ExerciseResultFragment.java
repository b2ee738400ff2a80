/*
 * Collects the user's result after an exercise, stores it and sends it on. The view is built from
 * the "EX" exercise argument and the optional "RESULT_TIME" argument. A timed run shows its
 * formatted time, an exercise with a grading array shows a spinner, and any other exercise takes a
 * typed number. Exercises with a pulse duration also get a minute-mode checkbox and a live pulse
 * preview. The continue and stats buttons share one listener that checks the input, replaces the
 * user's stored result, saves the store, posts the fields through postResults and then navigates.
 * The restart button returns to the tutorial with the same arguments.
 */
package com.example.physical_tracker.ui.exercise;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.quiz.QuizPostTask;
import app.quiz.UserStore;
import app.quiz.model.Exercise;
import app.quiz.model.QuizUser;

import b.h.b.g;

import com.dynseo.physical_tracker.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ExerciseResultFragment extends Fragment {

    /**
     * Set only by the checkbox listener and read by the continue listener: while false, a pulse
     * exercise's typed count is multiplied by four before it is stored.
     */
    public boolean minuteMode = false;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_exercise_result, container, false);
        UserStore quizUserStore = UserStore.getInstance(getContext());

        final Button continueButton = rootView.findViewById(R.id.result_continue_button);
        Button restartButton = rootView.findViewById(R.id.result_restart_button);
        Button toStatsButton = rootView.findViewById(R.id.result_to_stats_button);
        final TextView resultPresentationText = rootView.findViewById(R.id.result_pres_text);
        final TextView resultText = rootView.findViewById(R.id.result_text);
        final CheckBox minuteCheckBox = rootView.findViewById(R.id.checkBox);
        final TextView pulseText = rootView.findViewById(R.id.pulse_text);
        final EditText resultEditText = rootView.findViewById(R.id.result_edittext);
        final Spinner resultSpinner = rootView.findViewById(R.id.result_spinner);
        // A missing time falls back to -1, which later code treats as an untimed exercise; the
        // long is narrowed to int for formatting and storage.
        final int resultTime = (int) getArguments().getLong("RESULT_TIME", -1L);
        final Exercise ex = getArguments().getParcelable("EX");
        String prefKey = ex.key + "_result_prompt";
        // getIdentifier looks up the string named after the exercise key and returns 0 when none
        // exists, which selects the default prompt below.
        int id = getResources().getIdentifier(
                prefKey,
                "string",
                getActivity().getPackageName()
        );
        String promptString;
        if (id == 0) {
            promptString = getResources().getString(R.string.default_result_prompt);
        } else {
            promptString = getResources().getString(id);
        }
        resultPresentationText.setText(promptString);

        // A non-zero id means the exercise has a named grading array, so its result is picked from
        // a spinner instead of typed.
        int gradingListId = getResources().getIdentifier(
            ex.key + "_grading",
            "array",
            getActivity().getPackageName()
        );

        // A pulse duration of -1 marks an exercise without a pulse measurement; only the other
        // exercises get the checkbox and the preview watcher.
        if (ex.pulseDuration > -1) { // exercise with a pulse measurement
            minuteCheckBox.setVisibility(View.VISIBLE);
            pulseText.setVisibility(View.VISIBLE);
            minuteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton box, boolean checked) {
                    // Toggling swaps the prompt between the minute and the plain step prompts,
                    // each falling back to the default. It also hides the pulse preview in minute
                    // mode. The mode follows the box, also when a recreated view restores its check.
                    ExerciseResultFragment.this.minuteMode = checked;
                    String promptString;
                    Resources res = ExerciseResultFragment.this.getResources();
                    int id;
                    if (minuteMode) {
                        id = res.getIdentifier(
                                "step_result_prompt_minute",
                                "string",
                                ExerciseResultFragment.this.getActivity().getPackageName()
                        );
                        if (id != 0) {
                            promptString = ExerciseResultFragment.this.getResources()
                                    .getString(id);
                        } else {
                            promptString = ExerciseResultFragment.this.getResources()
                                    .getString(R.string.default_result_prompt);
                        }
                    } else {
                        id = res.getIdentifier(
                                "step_result_prompt",
                                "string",
                                ExerciseResultFragment.this.getActivity().getPackageName()
                        );
                        if (id != 0) {
                            promptString = ExerciseResultFragment.this.getResources()
                                    .getString(id);
                        } else {
                            promptString = ExerciseResultFragment.this.getResources()
                                    .getString(R.string.default_result_prompt);
                        }
                    }
                    resultPresentationText.setText(promptString);
                    pulseText.setVisibility(minuteMode ? View.GONE : View.VISIBLE);
                }
            });

            resultEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable editable) {
                    // The preview shows four times the typed count, for example "18" gives 72
                    // followed by the suffix; an empty field shows 0.
                    String text = resultEditText.getText().toString();
                    if (text.isEmpty()) {
                        pulseText.setText("0");
                    } else {
                        int pulse = Integer.parseInt(text);
                        pulse *= 4;
                        pulseText.setText(String.valueOf(pulse));
                    }
                    pulseText.append(ExerciseResultFragment.this.getResources().getString(R.string.pulse_result_suffix));
                }
            });
        }

        if (resultTime != -1) { // timed exercise
            String timeFormatString = getResources()
                    .getString(R.string.timer_format);
            // Minutes and seconds are each reduced to their remainder within the larger unit, so
            // 3725 seconds gives 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds for the format.
            resultText.setText(String.format(
                    timeFormatString,
                    TimeUnit.SECONDS.toMinutes(resultTime) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(resultTime)),
                    TimeUnit.SECONDS.toSeconds(resultTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(resultTime))));
            resultEditText.setVisibility(View.GONE);
        } else {
            if (gradingListId != 0) {
                resultEditText.setVisibility(View.GONE);
                resultSpinner.setVisibility(View.VISIBLE);
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                        this.getContext(),
                        gradingListId,
                        android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                resultSpinner.setAdapter(adapter);
            }
        }

        View.OnClickListener continueListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Only an untimed, ungraded exercise depends on the text field, so only there does
                // an empty field stop the click with a toast.
                if (resultTime == -1 && gradingListId == 0 && resultEditText.getText()
                        .toString().isEmpty()) {
                    Toast.makeText(
                            ExerciseResultFragment.this.getContext(),
                            ExerciseResultFragment.this.getResources().
                                    getString(R.string.error_toast_text),
                            Toast.LENGTH_SHORT
                    ).show();
                    return;
                }
                // The multiplied value is written back into the field before the result is read at
                // the next step and before postResults reads the same field, so both the stored
                // and the posted values use it.
                if (ex.pulseDuration > -1 && !minuteMode) {
                    int result = Integer.parseInt(resultEditText.getText().toString());
                    result *= 4;
                    resultEditText.setText(Integer.toString(result));
                }
                QuizUser quizUser = quizUserStore.currentUser;
                // The first match wins: the timer value, otherwise the zero-based spinner
                // position, otherwise the typed number.
                int exerciseResult = resultTime != -1 ? resultTime :
                        gradingListId != 0 ? resultSpinner.getSelectedItemPosition() :
                                Integer.parseInt(resultEditText.getText().toString());
                // replace any earlier result of the same exercise
                for (Exercise storedExercise : quizUser.results.keySet()) {
                    if (storedExercise.key.equals(ex.key)) {
                        quizUser.results.remove(storedExercise);
                        break;
                    }
                }
                quizUser.results.put(ex, exerciseResult);
                // The store is saved before posting and navigating, so the new result is kept even
                // if the post does not go through.
                quizUserStore.save(getContext());
                ExerciseResultFragment.this.postResults(quizUserStore.currentUser);
                // Both buttons run this listener, and the id of the clicked view picks the
                // destination: home for continue, the stats screen for the other button.
                if (v.getId() == R.id.result_continue_button) {
                    g.t(ExerciseResultFragment.this.getActivity()
                            .findViewById(R.id.nav_host_fragment))
                            .navigate(R.id.nav_home, null, null);
                } else {
                    g.t(ExerciseResultFragment.this.getActivity()
                            .findViewById(R.id.nav_host_fragment))
                            .navigate(R.id.action_nav_result_to_nav_stats, null, null);
                }
            }
        };
        continueButton.setOnClickListener(continueListener);
        toStatsButton.setOnClickListener(continueListener);

        restartButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // go back to the exercise tutorial with the exercise parameters
                g.t(ExerciseResultFragment.this.getActivity()
                        .findViewById(R.id.nav_host_fragment))
                        .navigate(R.id.action_nav_result_to_nav_tuto,
                                ExerciseResultFragment.this.getArguments(),
                                null);
            }
        });

        return rootView;
    }

    /**
     * Rebuilds the posted fields from the fragment arguments and the current widgets, so it needs
     * the view to exist and is called only from the continue listener.
     */
    public void postResults(QuizUser u) {
        Hashtable posts = new Hashtable();
        Exercise ex = getArguments().getParcelable("EX");
        String timeResult = Long.toString(getArguments().getLong("RESULT_TIME"));
        EditText resultEditText = getView().findViewById(R.id.result_edittext);
        Spinner resultSpinner = getView().findViewById(R.id.result_spinner);

        posts.put("input_userIdentifier", UserStore.getInstance(getContext()).currentUser.userId);
        posts.put("input_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        posts.put("input_test", ex.key);
        // A time argument that is missing reads as 0 here, so the fallback sends the spinner
        // choice as a one-based number (position 0 is sent as "1") or else the raw field text.
        if (!timeResult.equals("0")) {
            posts.put("input_data1", timeResult);
        } else {
            posts.put("input_data1", resultSpinner.getVisibility() == View.VISIBLE ? String.valueOf(resultSpinner.getSelectedItemPosition()+1) : resultEditText.getText());
        }
        // Passes the user, the endpoint, a fixed identifier and the collected fields to the
        // posting task.
        QuizPostTask.executeIfAuthorized(u, "https://quiz-manager.example/quiz/pilot", "533", posts);
    }
}
