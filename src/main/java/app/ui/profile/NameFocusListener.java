/*
 * On losing focus, shows the name error from the fragment's current ProfileFormState on the name
 * field, if there is one.
 */
package app.ui.profile;

import android.view.View;

import com.example.physical_tracker.ui.login.ModifyProfileFragment;

public class NameFocusListener implements View.OnFocusChangeListener{
    public final ModifyProfileFragment fragment;

    public NameFocusListener(ModifyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ProfileFormState formState = this.fragment.profileLiveData.d();
        // A null state, a field that gained focus or a null nameError leaves the field's existing
        // error untouched.
        if (!hasFocus && formState != null) {
            if (formState.nameError != null) {
                this.fragment.nameText.setError(this.fragment.getString(formState.nameError));
            }
        }
    }
}
