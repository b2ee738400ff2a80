/*
 * Edits the senior variant of a quiz profile, where the only field is a free-text description.
 * populateForm copies it into the form, the shared fieldWatcher follows edits, hasFormChanged
 * compares the text with the stored one, and updateProfileFromForm stores it with status 'R'.
 */
package com.example.physical_tracker.ui.login;

import android.text.Editable;

import com.dynseo.physical_tracker.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Hashtable;

import app.quiz.model.ProfileCategory;
import app.quiz.model.QuizUser;

public class SeniorModifyProfileFragment extends ModifyProfileFragment {

    public TextInputEditText otherDescField;

    @Override
    public void bindViews() {
        otherDescField = rootView.findViewById(R.id.other_desc_text);
    }

    @Override
    public void populateForm(QuizUser quizUser) {
        otherDescField.setText(quizUser.description);
    }

    @Override
    public void updateProfileFromForm(QuizUser quizUser) {
        final ProfileCategory profileCategory = ProfileCategory.SENIOR;
        Editable otherDesc = otherDescField.getEditableText();
        quizUser.profileCategory = profileCategory;
        quizUser.status = 'R';
        quizUser.description = otherDesc.toString();
    }

    @Override
    public boolean hasFormChanged(QuizUser quizUser) {
        // Exact comparison, so even added trailing spaces count as a change.
        return !quizUser.description.equals(otherDescField.getEditableText().toString());
    }

    @Override
    public Hashtable<String, Object> buildProfileParams(QuizUser quizUser) {
        // Sends the stored description in the place the schoolchild form uses for the association
        // number, with every other value null.
        return buildQuizParams("status", quizUser.status, quizUser.description, null, null,
                null, null, null);
    }

    @Override
    public void setupListeners() {
        otherDescField.addTextChangedListener(fieldWatcher);
    }

    @Override
    public void chooseLayout() {
        layoutRes = R.layout.fragment_login_senior;
    }
}
