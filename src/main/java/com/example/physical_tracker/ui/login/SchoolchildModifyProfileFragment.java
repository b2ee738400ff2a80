/*
 * Edits the schoolchild variant of a quiz profile: bindViews finds the views and parses the
 * consent sections from a string array, populateForm copies a stored QuizUser into the form, and
 * setupListeners wires the controls and builds one radio group per consent section. Two fields
 * carry the state that later steps read: evaluationChoice picks self-evaluation or school
 * evaluation, and sportAssociationType picks which association number field applies. isExtraValid,
 * hasFormChanged and updateProfileFromForm all branch on those two fields. The grade decides
 * whether an establishment number or an association number is shown and checked. The first two
 * consent sections map to authorizeDataTransfer and authorizeDataProcessing, with answer 0 meaning
 * yes.
 */
package com.example.physical_tracker.ui.login;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dynseo.physical_tracker.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;

import app.quiz.model.ProfileCategory;
import app.quiz.model.QuizUser;

public class SchoolchildModifyProfileFragment extends ModifyProfileFragment {

    public static final int DEFAULT_INDEX = 0;
    public Spinner gradeSpinner;
    public RadioGroup evaluationGroup;
    public LinearLayout establishmentLayout;
    public TextView postcodeText;
    public TextInputEditText postcodeField;
    public TextView establishmentText;
    public ConstraintLayout establishmentNumberLayout;
    public TextInputEditText establishmentNumberField;
    public ConstraintLayout sportAssociationLayout;
    public RadioGroup sportAssociationRadio;
    /**
     * Radio button id of the chosen association. It starts as R.id.radio_UNSS in bindViews and is
     * changed only by updateSportAssociationVisibility; any id other than UNSS is handled as
     * UGSEL.
     */
    public int sportAssociationType;
    public TextInputLayout unssLayout;
    public TextInputLayout ugselLayout;
    public TextInputEditText sportAssociationField;
    public TextInputEditText sportAssociation5DigitsField;
    public TextInputEditText establishmentNameField;
    public LinearLayout eulaLayout;
    /**
     * Radio button id from evaluationGroup. R.id.self_eval skips all school fields, and any other
     * value is handled as school evaluation.
     */
    public int evaluationChoice;
    /**
     * Consent sections in resource order. Index 0 holds the data transfer answer and index 1 the
     * data processing answer, so the resource must define at least two sections.
     */
    public ArrayList<EulaEntry> eulaSections;

    /**
     * One consent section: a title that may contain HTML, the answer labels shown as radio
     * buttons, and answerIndex, the position of the chosen label.
     */
    public static class EulaEntry {
        public String text;
        public ArrayList<String> answers;
        // -1 until answered: a new profile gives no consent that the pupil has not chosen.
        public int answerIndex = -1;

        public EulaEntry(String text, ArrayList<String> answers) {
            this.text = text;
            this.answers = answers;
        }
    }

    @Override
    public void bindViews() {
        gradeSpinner = rootView.findViewById(R.id.grade_spinner);
        ArrayAdapter<CharSequence> gradeAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.schoolchild_grades, android.R.layout.simple_spinner_item);
        gradeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gradeSpinner.setAdapter(gradeAdapter);

        evaluationGroup = rootView.findViewById(R.id.evaluation);
        establishmentLayout = rootView.findViewById(R.id.establishment_layout);

        postcodeText = rootView.findViewById(R.id.postcode_text);
        postcodeText.setText(Html.fromHtml(getString(R.string.schoolchild_postcode_text)));
        postcodeField = rootView.findViewById(R.id.postcode_field);
        establishmentText = rootView.findViewById(R.id.establishment_text);
        establishmentText.setText(Html.fromHtml(getString(R.string.schoolchild_establishment_text)));
        establishmentNumberLayout = rootView.findViewById(R.id.establishment_number_layout);
        establishmentNumberField = rootView.findViewById(R.id.establishment_number_field);

        sportAssociationLayout = rootView.findViewById(R.id.sport_association_layout);
        sportAssociationRadio = rootView.findViewById(R.id.sport_association_radio);
        // Default association until a stored profile or the radio group says otherwise.
        sportAssociationType = R.id.radio_UNSS;
        unssLayout = rootView.findViewById(R.id.unss_layout);
        ugselLayout = rootView.findViewById(R.id.ugsel_layout);
        sportAssociationField = rootView.findViewById(R.id.sport_association_field);
        sportAssociation5DigitsField = rootView.findViewById(R.id.sport_association_5_digits_field);
        establishmentNameField = rootView.findViewById(R.id.establishment_name_field);

        eulaLayout = rootView.findViewById(R.id.EULA);
        eulaSections = new ArrayList<>();
        // The array is read as sections: the first string is the title, the following strings are
        // answers, and a "!" closes the section. For example {"Title", "Yes", "No", "!"} gives one
        // entry with two answers; strings after the last "!" are never added.
        String[] eulaString = getResources().getStringArray(R.array.schoolchild_EULA);
        ArrayList<String> currentSection = new ArrayList<>();
        boolean sectionTitle = true;
        String sectionTitleString = null;
        for (String s : eulaString) {
            if (sectionTitle) {
                sectionTitleString = s;
                sectionTitle = false;
            } else {
                if (s.equals("!")) {
                    eulaSections.add(new EulaEntry(sectionTitleString, currentSection));
                    // A fresh list is started after each section so that entries do not share
                    // their answer lists.
                    currentSection = new ArrayList<>();
                    sectionTitle = true;
                } else {
                    currentSection.add(s);
                }
            }
        }
    }

    @Override
    public void populateForm(QuizUser quizUser) {
        // Matches the stored grade against the same labels the spinner shows; with no match the
        // spinner keeps its current position.
        String[] gradeArray = getResources().getStringArray(R.array.schoolchild_grades);
        for (int i = 0; i < gradeArray.length; i++) {
            if (gradeArray[i].equals(quizUser.grade)) {
                gradeSpinner.setSelection(i);
            }
        }
        // A stored postcode marks a school-evaluation profile; a null or empty department means
        // self-evaluation.
        if (quizUser.department != null && !quizUser.department.equals("")) {
            postcodeField.setText(quizUser.department);
            evaluationChoice = R.id.school_eval;
            establishmentLayout.setVisibility(View.VISIBLE);
            // Read after the setSelection above, so the visibility follows the stored grade.
            String grade = (String) gradeSpinner.getSelectedItem();
            updateEstablishmentVisibility(grade);
        } else {
            evaluationChoice = R.id.self_eval;
            establishmentLayout.setVisibility(View.GONE);
        }
        evaluationGroup.check(evaluationChoice);
        establishmentNameField.setText(quizUser.establishmentName);
        establishmentNumberField.setText(quizUser.establishmentNumber);
        // The stored value has the form "TYPE:number". For example "UNSS:12345" splits into two
        // terms and fills the five-digit field, while an empty value splits into one term and
        // leaves the association controls as they are.
        String[] terms =  quizUser.sportAssociationNumber.split(":");
        if (terms.length == 2) {
            int id;
            TextInputEditText field;
            if (terms[0].equals("UNSS")) {
                id = R.id.radio_UNSS;
                field = sportAssociation5DigitsField;
            }
            else {
                id = R.id.radio_UGSEL;
                field = sportAssociationField;
            }
            sportAssociationRadio.check(id);
            field.setText(terms[1]);
            updateSportAssociationVisibility(id);
        }
        // Stored booleans become answer positions, true to 0 and false to 1, matching how
        // updateProfileFromForm reads them back.
        eulaSections.get(0).answerIndex = quizUser.authorizeDataTransfer ? 0 : 1;
        eulaSections.get(1).answerIndex = quizUser.authorizeDataProcessing ? 0 : 1;
    }

    @Override
    public boolean isExtraValid() {
        // Every consent section must have an answer before any other check runs.
        for (EulaEntry eulaEntry : eulaSections)
            if (eulaEntry.answerIndex == -1)
                return false;

        if (evaluationChoice == R.id.self_eval) {
            return true;
        }
        // Primary grades need the postcode and the establishment number; other grades need the
        // postcode and the number of the selected association. The establishment name is never
        // checked.
        TextInputEditText[] toCheck = {postcodeField, establishmentNumberField};
        if (!isPrimarySchoolGrade((String) gradeSpinner.getSelectedItem())) {
            toCheck = new TextInputEditText[]{postcodeField,
                    sportAssociationType == R.id.radio_UNSS ? sportAssociation5DigitsField : sportAssociationField};
        }
        for (TextInputEditText field : toCheck) {
            boolean valid = false;
            final Editable text = field.getText();
            if (text != null) {
                final String value = text.toString();
                if (!value.equals("")) {
                    // Postcode and UNSS number only need exactly five characters of any kind.
                    // Establishment and UGSEL numbers need seven digits and one capital letter, so
                    // "0751234A" passes and "0751234a" fails.
                    switch (field.getId()) {
                        case R.id.postcode_field:
                        case R.id.sport_association_5_digits_field:
                            valid = value.length() == 5;
                            break;
                        case R.id.establishment_number_field:
                        case R.id.sport_association_field:
                            valid = value.length() == 8 && value.matches("[0-9]{7}[A-Z]");
                            break;
                        // Reached only if toCheck holds a field with another id; that field then
                        // stays invalid.
                        default:
                            Log.e("SCHOOLCHILD_MODIFY",
                                    String.format("Field Verification: Unexpected ID %d (hint='%s', text='%s')", field.getId(),
                                            field.getHint(), field.getText()));
                    }
                }
            }
            // Stops at the first failing field, so only that field shows an error.
            if (!valid) {
                field.setError(getString(R.string.invalid_input));
                return false;
            }
        }
        return true;
    }

    @Override
    public void updateProfileFromForm(QuizUser quizUser) {
        final ProfileCategory profileCategory = ProfileCategory.SCHOOLCHILD;
        // Self-evaluation blanks every school field, so a profile switched from school evaluation
        // drops its old postcode, establishment and association values.
        if (evaluationChoice == R.id.self_eval) {
            String grade = gradeSpinner.getSelectedItem().toString();
            boolean authorizeDataTransfer = eulaSections.get(0).answerIndex == 0;
            boolean authorizeDataProcessing = eulaSections.get(1).answerIndex == 0;
            quizUser.profileCategory = profileCategory;
            quizUser.status = 'U';
            quizUser.department = "";
            quizUser.grade = grade;
            quizUser.establishmentName = "";
            quizUser.establishmentNumber = "";
            quizUser.sportAssociationNumber = "";
            quizUser.authorizeDataTransfer = authorizeDataTransfer;
            quizUser.authorizeDataProcessing = authorizeDataProcessing;
        } else {
            String grade = gradeSpinner.getSelectedItem().toString();
            boolean authorizeDataTransfer = eulaSections.get(0).answerIndex == 0;
            boolean authorizeDataProcessing = eulaSections.get(1).answerIndex == 0;
            Editable postcode = postcodeField.getEditableText();
            Editable establishmentName = establishmentNameField.getEditableText();
            Editable establishmentNumber = establishmentNumberField.getEditableText();
            Editable sportAssociationNumberText;
            String sportAssociationString;
            // Only the field of the selected association is stored, prefixed with its type, for
            // example "UGSEL:0751234A"; the other field's text is discarded.
            if (sportAssociationType == R.id.radio_UNSS) {
                sportAssociationString = "UNSS:";
                sportAssociationNumberText = sportAssociation5DigitsField.getEditableText();
            }
            else {
                sportAssociationString = "UGSEL:";
                sportAssociationNumberText = sportAssociationField.getEditableText();
            }
            sportAssociationString += sportAssociationNumberText.toString();
            quizUser.profileCategory = profileCategory;
            quizUser.status = 'U';
            quizUser.department = postcode.toString();
            quizUser.grade = grade;
            quizUser.establishmentName = establishmentName.toString();
            quizUser.establishmentNumber = establishmentNumber.toString();
            quizUser.sportAssociationNumber = sportAssociationString;
            quizUser.authorizeDataTransfer = authorizeDataTransfer;
            quizUser.authorizeDataProcessing = authorizeDataProcessing;
        }
    }

    @Override
    public boolean hasFormChanged(QuizUser quizUser) {
        String[] oldValues = new String[]{quizUser.grade, quizUser.department, quizUser.establishmentNumber,
                quizUser.sportAssociationNumber, quizUser.establishmentName};
        // The association value is rebuilt in the stored "TYPE:number" form so it can be compared
        // as a string. The order must match oldValues. Self-evaluation stores the school fields
        // empty, as updateProfileFromForm does.
        boolean selfEval = evaluationChoice == R.id.self_eval;
        String[] newValues = new String[]{(String) gradeSpinner.getSelectedItem(), selfEval ? "" : postcodeField.getEditableText().toString(),
                selfEval ? "" : establishmentNumberField.getEditableText().toString(),
                selfEval ? "" : (sportAssociationType == R.id.radio_UNSS ? "UNSS:" : "UGSEL:")
                        + (sportAssociationType == R.id.radio_UNSS ? sportAssociation5DigitsField : sportAssociationField)
                        .getEditableText().toString(),
                selfEval ? "" : establishmentNameField.getEditableText().toString()};
        // The count of five must match the length of both arrays; the first differing entry ends
        // the scan.
        for (int i = 0; i < 5; i++) {
            if (!oldValues[i].equals(newValues[i])) {
                return true;
            }
        }
        // The consent answers are part of the profile too.
        return quizUser.authorizeDataTransfer != (eulaSections.get(0).answerIndex == 0)
                || quizUser.authorizeDataProcessing != (eulaSections.get(1).answerIndex == 0);
    }

    @Override
    public Hashtable<String, Object> buildProfileParams(QuizUser quizUser) {
        // Reads only quizUser, so form input reaches these parameters only after
        // updateProfileFromForm has copied it.
        return buildQuizParams("status", quizUser.status, quizUser.sportAssociationNumber, quizUser.department,
                quizUser.establishmentNumber, quizUser.establishmentName, quizUser.authorizeDataProcessing,
                quizUser.grade);
    }

    @Override
    public void setupListeners() {
        // Stays hidden until a grade selection or a stored profile calls
        // updateEstablishmentVisibility.
        sportAssociationLayout.setVisibility(View.GONE);
        gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each grade change may swap the establishment number and association sections,
                // which also changes the fields isExtraValid checks.
                String grade = (String) parent.getItemAtPosition(position);
                updateEstablishmentVisibility(grade);
                submitButton.setEnabled(isSubmitAllowed());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        evaluationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The stored choice is what isExtraValid, updateProfileFromForm and hasFormChanged
                // branch on.
                evaluationChoice = checkedId;
                if (evaluationChoice == R.id.school_eval) {
                    establishmentLayout.setVisibility(View.VISIBLE);
                    String grade = (String) gradeSpinner.getSelectedItem();
                    updateEstablishmentVisibility(grade);
                }
                else {
                    establishmentLayout.setVisibility(View.GONE);
                }
                submitButton.setEnabled(isSubmitAllowed());
            }
        });
        sportAssociationRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Records the new type before isSubmitAllowed runs, so validation checks the field
                // that is now shown.
                updateSportAssociationVisibility(checkedId);
                submitButton.setEnabled(isSubmitAllowed());
            }
        });

        // Manage EULA
        eulaLayout.setVisibility(View.VISIBLE);
        for (int j = 0; j < eulaSections.size(); j++) {
            EulaEntry eula = eulaSections.get(j);

            // First add title
            TextView eulaText = new TextView(getContext());
            // Titles are HTML and may contain links, which the movement method makes clickable. An
            // empty title is hidden but still added, so each group keeps its own title view.
            eulaText.setPadding(0, 25, 0, 0);
            eulaText.setTextSize(18);
            eulaText.setTextColor(getResources().getColor(R.color.design_default_color_on_secondary));
            eulaText.setMovementMethod(LinkMovementMethod.getInstance());
            Spanned text = Html.fromHtml(eula.text);
            if (eula.text.equals("") || text == null) {
                eulaText.setVisibility(View.GONE);
            } else {
                eulaText.setText(text);
            }
            eulaLayout.addView(eulaText);

            // Then add radio group
            RadioGroup radioGroup = new RadioGroup(getContext());
            radioGroup.setTag("eula_radio_" + j);
            ArrayList<String> answers = eula.answers;
            for (int i = 0; i < answers.size(); i++) {
                String answer = answers.get(i);
                RadioButton button = new RadioButton(getActivity());
                button.setPadding(0, 10, 0, 0);
                button.setText(answer);
                button.setTextSize(18);
                // Button ids equal the answer position, so the checkedId in the listener is
                // directly the answerIndex: 0 for the first answer, 1 for the second.
                button.setId(i);
                button.setTextColor(getResources().getColor(R.color.design_default_color_on_secondary));
                radioGroup.addView(button);
            }

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    eula.answerIndex = checkedId;
                    submitButton.setEnabled(isSubmitAllowed());
                }
            });

            // Restores the stored answer, and -1 checks nothing. The listener is already attached,
            // so this call also runs it and refreshes the submit button.
            radioGroup.check(eula.answerIndex);
            eulaLayout.addView(radioGroup);
        }

        // Every editable text field gets the shared fieldWatcher, including fields hidden by the
        // current choices.
        final TextInputEditText[] editableFields = new TextInputEditText[]{postcodeField, establishmentNumberField,
                sportAssociation5DigitsField, sportAssociationField, establishmentNameField};
        for (TextInputEditText field : editableFields) {
            field.addTextChangedListener(fieldWatcher);
        }
    }

    public final boolean isPrimarySchoolGrade(String grade) {
        // Builds the set anew on each call from the primary grade list. The match is exact, so any
        // grade outside that list returns false.
        HashSet<String> allowedGrades = new HashSet<>();
        allowedGrades.addAll(Arrays.asList(getResources().getStringArray(R.array.primary_school_grades)));
        return allowedGrades.contains(grade);
    }

    public final void updateEstablishmentVisibility(String grade) {
        // Primary grades show the establishment number and all others the association section,
        // matching the fields isExtraValid picks.
        if (isPrimarySchoolGrade(grade)) {
            establishmentNumberLayout.setVisibility(View.VISIBLE);
            sportAssociationLayout.setVisibility(View.GONE);
        }
        else {
            establishmentNumberLayout.setVisibility(View.GONE);
            sportAssociationLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void updateSportAssociationVisibility(int newType) {
        // Stored first because isExtraValid, updateProfileFromForm and hasFormChanged read this
        // field, not the radio group.
        sportAssociationType = newType;
        if (sportAssociationType == R.id.radio_UNSS) {
            unssLayout.setVisibility(View.VISIBLE);
            ugselLayout.setVisibility(View.GONE);
        }
        else {
            unssLayout.setVisibility(View.GONE);
            ugselLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void chooseLayout() {
        // The chosen layout must contain every id looked up in bindViews.
        layoutRes = R.layout.fragment_login_schoolchild;
    }
}
