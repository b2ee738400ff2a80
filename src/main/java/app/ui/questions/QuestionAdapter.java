/*
 * Binds one page of eating-habits questions to list rows, as a radio group or a single checkbox
 * for each question. Selections are written straight into each Question's selectedIndex. After
 * each change, the adapter asks Question.isSelectionValid about the fragment's currentIndex page
 * and passes the answer to fragment.setNextVisible. Validation reads Question.allQuestions at
 * currentIndex, so questions must hold those same Question objects for a change to count.
 */
package app.ui.questions;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dynseo.physical_tracker.R;
import com.example.physical_tracker.ui.eating_habits.EatingHabitsFragment;

import java.util.ArrayList;

/**
 * An adapter to manage questions of eating habits quiz
 */
public class QuestionAdapter extends BaseAdapter {

    public ArrayList<Question> questions;
    public Activity activity;
    public LayoutInflater inflater;
    /**
     * A value of -1 means no limit; otherwise a tick is refused once selectedCount reaches this
     * value.
     */
    public int maxSelections;
    /**
     * Counts the ticked boxes on the current page, and is recounted from allQuestions each time a
     * new checkbox row is inflated.
     */
    public int selectedCount;
    public EatingHabitsFragment fragment;

    public QuestionAdapter(Activity activity, ArrayList<Question> questions, int maxSelections, EatingHabitsFragment fragment) {
        this.activity = activity;
        this.questions = questions;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.maxSelections = maxSelections;
        this.fragment = fragment;
        selectedCount = 0;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int i) {
        return questions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        Question question = questions.get(i);
        // Rows are built only once; a recycled view keeps its widgets, and only its text, tags and
        // checked state are reset in the else branch.
        if (view == null) {
            holder = new ViewHolder();
            if (!question.isCheckbox) {
                view = inflater.inflate(R.layout.radio_group_question, null);
                holder.titleView = view.findViewById(R.id.category);
                holder.optionGroup = view.findViewById(R.id.radioGroupCategory);
                if (question.title == null || question.title.equals("")) {
                    holder.titleView.setVisibility(View.GONE);
                } else
                    holder.titleView.setText(question.title);

                for (int j = 0; j < question.options.size(); j++) {
                    RadioButton optionRadioButton = new RadioButton(activity);
                    optionRadioButton.setText(question.options.get(j));
                    optionRadioButton.setTextSize(20);
                    // The tag holds the question's position rather than the option's, so the
                    // captured choice index is stored into whichever question the row currently
                    // shows.
                    optionRadioButton.setTag(i);

                    holder.optionGroup.addView(optionRadioButton);
                    if (question.selectedIndex == j) optionRadioButton.setChecked(true);

                    final int choice = j;
                    optionRadioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            questions.get((int) view.getTag()).selectedIndex = choice;
                            // A radio page is valid only when every question on it has an answer.
                            boolean validation = Question.isSelectionValid(fragment.currentIndex, false, 0);
                            fragment.setNextVisible(validation);
                        }
                    });
                }
            } else {
                view = inflater.inflate(R.layout.checkbox_questions, null);
                holder.checkBox = view.findViewById(R.id.checkBox);
                holder.checkBox.setText(question.label);
                // As for the radio rows, a tag holds the position of the question bound to this
                // row, and it is reset when a recycled row is rebound. The box is the row, whose
                // plain tag holds the holder, so this one is keyed.
                holder.checkBox.setTag(R.id.checkBox, i);


                // Recounting keeps selectedCount in step with answers saved earlier; for example,
                // two questions with selectedIndex 0 give a count of 2.
                int count = 0;
                for (Question q : Question.allQuestions.get(fragment.currentIndex)) {
                    if (q.selectedIndex != -1) count += 1;
                }
                selectedCount = count;
                boolean validation;
                // selectedIndex 0 means ticked and -1 means not ticked. The box is ticked before
                // its listener is attached, so restoring a saved answer records nothing.
                if (question.selectedIndex == 0) {
                    holder.checkBox.setChecked(true);
                }

                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        Question question = questions.get((int) compoundButton.getTag(R.id.checkBox));
                        // Rebinding a recycled row to its question's answer records nothing.
                        if (isChecked == (question.selectedIndex == 0)) return;
                        if (isChecked) {
                            // At the cap, for example maxSelections 2 with two boxes already
                            // ticked, the tick is undone. That undo call sees an unticked box and
                            // an unset answer, so it returns early.
                            if (maxSelections == -1 || selectedCount < maxSelections) {
                                question.selectedIndex = 0;
                                selectedCount++;
                            } else compoundButton.setChecked(false);

                        } else {
                            question.selectedIndex = -1;
                            selectedCount--;
                            // Clamping keeps the count at zero or above if more unticks arrive
                            // than were counted.
                            if (selectedCount < 0) selectedCount = 0;
                        }

                        boolean validation = Question.isSelectionValid(fragment.currentIndex, true, selectedCount);
                        fragment.setNextVisible(validation);
                    }
                });

                // The Next state is refreshed as soon as the row is built, not only after a click.
                validation = Question.isSelectionValid(fragment.currentIndex, true, selectedCount);
                fragment.setNextVisible(validation);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            if (!question.isCheckbox) {
                holder.titleView.setText(question.title);
                // Clearing first drops any check left over from the question this row showed
                // before.
                holder.optionGroup.clearCheck();
                for (int index = 0; index < holder.optionGroup.getChildCount(); index++) {
                    RadioButton optionRadioButton = (RadioButton) holder.optionGroup.getChildAt(index);
                    // Retagging points the existing listeners at the new position; the option
                    // index each listener stores stays the same.
                    optionRadioButton.setTag(i);

                    if (question.selectedIndex == index) optionRadioButton.setChecked(true);
                    else optionRadioButton.setChecked(false);
                }
            } else {
                holder.checkBox.setTag(R.id.checkBox, i);
                holder.checkBox.setText(question.label);
                holder.checkBox.setChecked(question.selectedIndex == 0);
                boolean validation = Question.isSelectionValid(fragment.currentIndex, true, selectedCount);
                fragment.setNextVisible(validation);
            }
        }
        return view;
    }


    /**
     * Holds the widgets of one row: titleView and optionGroup are set for radio rows, and checkBox
     * for checkbox rows.
     */
    public static class ViewHolder {
        public TextView titleView;
        public RadioGroup optionGroup;
        public CheckBox checkBox;
    }
}
