/*
 * Copies each non-null ProfileFormState it receives into the fragment's isFormValid flag, then
 * enables or disables the submit button.
 */
package app.ui.profile;

import b.n.o;

import com.example.physical_tracker.ui.login.ModifyProfileFragment;

/**
 * Listens to the validation state of the profile form
 */
public class FormValidityObserver implements o {

    public final ModifyProfileFragment fragment;

    public FormValidityObserver(ModifyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object val) {
        ProfileFormState formState = (ProfileFormState) val;

        if (formState != null) {
            this.fragment.isFormValid = formState.isValid;
            // The button follows isSubmitAllowed, so isFormValid has to be set first for that
            // check to see the new value.
            this.fragment.submitButton.setEnabled(this.fragment.isSubmitAllowed());
        }
    }
}
