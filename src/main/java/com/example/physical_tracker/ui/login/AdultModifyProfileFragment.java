/*
 * Adult form of the profile screen, which adds a status radio group with one description field per
 * status. The first status is saved as the up_staff_desc_prefix string, either alone or followed
 * by " : " and the typed text; the other status saves the typed text as is. Category is set to
 * ADULT and status to 'P'. The base class calls chooseLayout, bindViews, populateForm (edit mode
 * only) and setupListeners in that order, so these views are bound before they are filled or
 * listened to.
 */
package com.example.physical_tracker.ui.login;

import android.widget.RadioGroup;

import app.quiz.model.ProfileCategory;
import app.quiz.model.QuizUser;

import com.dynseo.physical_tracker.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Hashtable;

public class AdultModifyProfileFragment extends ModifyProfileFragment {

    public RadioGroup statusGroup;
    public int selectedStatus;
    public TextInputEditText otherDescText, firstStatusDescText;

    @Override
    public void chooseLayout() {
        layoutRes = R.layout.fragment_login_adult;
    }

    @Override
    public void bindViews() {
        statusGroup = rootView.findViewById(R.id.status);
        otherDescText = rootView.findViewById(R.id.other_desc_text);
        firstStatusDescText = rootView.findViewById(R.id.first_status_desc_text);
    }

    @Override
    public void setupListeners() {
        statusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // selectedStatus holds the checked button's view id, which the save and change
                // checks compare against R.id.first_status and R.id.other_status.
                selectedStatus = checkedId;
                submitButton.setEnabled(isSubmitAllowed());
            }
        });

        // fieldWatcher is created by the base class before setupListeners runs, so it is non-null
        // here.
        otherDescText.addTextChangedListener(fieldWatcher);
        firstStatusDescText.addTextChangedListener(fieldWatcher);
    }

    @Override
    public void populateForm(QuizUser u) {
        String description = u.description;
        // Matching uses contains, so the prefix may appear anywhere in the description. For
        // example, with prefix PFX, "PFX : coach" splits on ": " into "PFX " and "coach", and
        // coach is shown. A description equal to PFX alone gives one part and leaves the field
        // empty.
        if (description.contains(getString(R.string.up_staff_desc_prefix))) {
            selectedStatus = R.id.first_status;
            String[] split = description.split(": ", 2);
            if (split.length==2)
                firstStatusDescText.setText(split[1]);
        }
        else {
            selectedStatus = R.id.other_status;
            otherDescText.setText(description);
        }
        // The status listener is attached only afterwards in setupListeners, so this check does
        // not run it.
        statusGroup.check(selectedStatus);
    }

    @Override
    public void updateProfileFromForm(QuizUser u) {
        ProfileCategory category = ProfileCategory.ADULT;
        char status = 'P';
        String description;
        if (selectedStatus == R.id.other_status)
            description = otherDescText.getEditableText().toString();
        else
            description = firstStatusDescText.getEditableText().toString().length()!=0 ? getString(R.string.up_staff_desc_prefix)+" : "+firstStatusDescText.getEditableText().toString() : getString(R.string.up_staff_desc_prefix);
        u.profileCategory = category;
        u.status = status;
        u.description = description;
    }

    @Override
    public boolean hasFormChanged(QuizUser u) {
        String description = u.description;
        if (selectedStatus == R.id.first_status) {
            // This mirrors the format written by updateProfileFromForm. A bare prefix counts as
            // changed once text is typed, and otherwise the expected "prefix : text" is compared
            // with the stored description.
            if (description.equals(getString(R.string.up_staff_desc_prefix)))
                return !firstStatusDescText.getEditableText().toString().equals("");
            else
                return !description.equals(getString(R.string.up_staff_desc_prefix)+" : "+firstStatusDescText.getEditableText().toString());
        }
        else
            return !description.equals(otherDescText.getEditableText().toString());
    }

    @Override
    public Hashtable<String, Object> buildProfileParams(QuizUser currentUser) {
        // Sends the "status" test with the status char as data1 and the description as data2; the
        // other slots are omitted.
        return buildQuizParams("status", currentUser.status, currentUser.description, null, null, null, null, null);
    }

}
