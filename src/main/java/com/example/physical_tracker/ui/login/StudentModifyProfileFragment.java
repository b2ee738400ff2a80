/*
 * Edits the student variant of a quiz profile, where a radio group chooses between a domain picked
 * from a spinner and a free-text description. updateStatusVisibility keeps selectedStatus, the
 * enabled state and the visibility of both inputs in step. formDomain and formDescription then
 * read whichever input is visible. updateProfileFromForm stores those two values with status 'E',
 * and hasFormChanged compares the same two values with the stored profile.
 */
package com.example.physical_tracker.ui.login;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dynseo.physical_tracker.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Hashtable;

import app.quiz.model.ProfileCategory;
import app.quiz.model.QuizUser;

public class StudentModifyProfileFragment extends ModifyProfileFragment {

    public static final int DEFAULT_INDEX = 0;
    public RadioGroup statusGroup;
    public TextView domainSpinnerText;
    public Spinner domainSpinner;
    public TextInputEditText otherStatusField;
    public TextInputLayout otherStatusLayout;
    /**
     * Radio button id of the chosen status; 0 until populateForm or the radio group sets it.
     */
    public int selectedStatus = 0;
    /**
     * Stored keys, parallel by position to the labels shown in domainSpinner, since formDomain
     * indexes this array with the spinner position.
     */
    public String[] categoryKeys;

    @Override
    public void bindViews() {
        statusGroup = rootView.findViewById(R.id.status_radio);
        domainSpinnerText = rootView.findViewById(R.id.domain_spinner_text);

        domainSpinner = rootView.findViewById(R.id.domain_spinner);
        otherStatusField = rootView.findViewById(R.id.other_status_field);
        // Stays disabled until the other status is chosen in updateStatusVisibility.
        otherStatusField.setEnabled(false);
        otherStatusLayout = rootView.findViewById(R.id.other_status_desc);

        categoryKeys = getResources().getStringArray(R.array.student_category_keys);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.student_categories, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        domainSpinner.setAdapter(adapter);
    }

    @Override
    public void populateForm(QuizUser quizUser) {
        // A stored domain means the first status. The spinner moves to the position whose key
        // matches, and stays where it is if none does.
        if (quizUser.domain != null && !quizUser.domain.equals("")) {
            selectedStatus = R.id.first_status;
            String[] categories = getResources().getStringArray(R.array.student_category_keys);
            for (int i = 0; i < categories.length; i++) {
                String category = categories[i];
                if (quizUser.domain.equals(category))
                    domainSpinner.setSelection(i);
            }
        } else {
            selectedStatus = R.id.other_status;
            otherStatusField.setText(quizUser.description);
        }
        statusGroup.check(selectedStatus);
        updateStatusVisibility(selectedStatus);
    }

    @Override
    public boolean isExtraValid() {
        // The other status accepts any description, even an empty one; the domain choice fails
        // only while the spinner is on its first entry.
        if (selectedStatus == R.id.other_status)
            return true;
        else
            return domainSpinner.getSelectedItemPosition() != DEFAULT_INDEX;
    }

    @Override
    public void updateProfileFromForm(QuizUser quizUser) {
        final ProfileCategory profileCategory = ProfileCategory.STUDENT;
        quizUser.profileCategory = profileCategory;
        quizUser.status = 'E';
        quizUser.domain = formDomain();
        quizUser.description = formDescription();
    }

    private String formDomain() {
        // Visibility decides, not selectedStatus: a hidden spinner yields "", and a shown one the
        // key at its position, so position 2 gives categoryKeys[2].
        return domainSpinner.getVisibility() == View.GONE ? "" :
                categoryKeys[domainSpinner.getSelectedItemPosition()];
    }

    private String formDescription() {
        return otherStatusLayout.getVisibility() != View.GONE ?
                otherStatusField.getEditableText().toString() : "";
    }

    @Override
    public boolean hasFormChanged(QuizUser quizUser) {
        // Changed exactly when updateProfileFromForm would store another domain or description.
        return !formDomain().equals(quizUser.domain) || !formDescription().equals(quizUser.description);
    }

    @Override
    public Hashtable<String, Object> buildProfileParams(QuizUser quizUser) {
        // Only the stored description is passed, with the other values null.
        return buildQuizParams("status", quizUser.status, quizUser.description, null, null,
                null, null, null);
    }

    @Override
    public void setupListeners() {
        domainSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                submitButton.setEnabled(isSubmitAllowed());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        statusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateStatusVisibility(checkedId);
                submitButton.setEnabled(isSubmitAllowed());
            }
        });
        otherStatusField.addTextChangedListener(fieldWatcher);
    }

    public final void updateStatusVisibility(int checkedId) {
        // Only the input for the chosen status is enabled and visible; any id other than
        // first_status is handled as the other status.
        domainSpinner.setEnabled(checkedId == R.id.first_status);
        otherStatusField.setEnabled(checkedId == R.id.other_status);
        selectedStatus = checkedId;
        if (checkedId == R.id.first_status) {
            domainSpinnerText.setVisibility(View.VISIBLE);
            domainSpinner.setVisibility(View.VISIBLE);
            otherStatusLayout.setVisibility(View.GONE);
        } else {
            domainSpinnerText.setVisibility(View.GONE);
            domainSpinner.setVisibility(View.GONE);
            otherStatusLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void chooseLayout() {
        layoutRes = R.layout.fragment_login_student;
    }
}
