/*
 * Revalidates the whole profile form after any edit to a watched field and passes a new
 * ProfileFormState to the view model's formState. Height and weight are always checked, while
 * birth year, name and surname are checked only during profile creation.
 */
package app.ui.profile;

import android.text.Editable;
import android.text.TextWatcher;

import com.dynseo.physical_tracker.R;
import com.example.physical_tracker.ui.login.ModifyProfileFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProfileTextWatcher implements TextWatcher {

    public final ModifyProfileFragment fragment;

    public ProfileTextWatcher(ModifyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // ignore
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // ignore
    }

    @Override
    public void afterTextChanged(Editable s) {

        LoginViewModel viewModel = this.fragment.viewModel;
        boolean isProfileCreation = this.fragment.isProfileCreation;
        String nameInput = this.fragment.nameText.getText().toString();
        String surnameInput = this.fragment.surnameText.getText().toString();
        String birthYearInput = this.fragment.birthYearText.getText().toString();
        String heightInput = this.fragment.heightText.getText().toString();
        String weightInput = this.fragment.weightText.getText().toString();

        Integer nameError = null;
        Integer surnameError = null;
        Integer birthYearError = null;
        Integer heightError = null;
        Integer weightError = null;

        // Both bounds are exclusive, so 31 to 249 pass, while 30, 250 or an empty field give
        // invalid_height.
        boolean isHeightValid = !heightInput.isEmpty()
                && Integer.parseInt(heightInput) > 30 && Integer.parseInt(heightInput) < 250;
        heightError = isHeightValid ? null : R.string.invalid_height;

        // Weight must lie strictly between 10 and 300, so 11 to 299 pass and an empty field fails.
        boolean isWeightValid = !weightInput.isEmpty()
                && Integer.parseInt(weightInput) > 10 && Integer.parseInt(weightInput) < 300;
        weightError = isWeightValid ? null : R.string.invalid_weight;

        // When editing an existing profile, name, surname and birth year are never flagged.
        if (isProfileCreation) {

            boolean isBirthYearValid = false;
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
                // The birth year needs exactly four characters parsed as a year after 1920 and
                // before now. For example, 1920 fails because it is not after itself, 1985 passes,
                // and any parse failure leaves the flag false.
                isBirthYearValid = birthYearInput.length() == 4 && dateFormat.parse(birthYearInput).after(dateFormat.parse("1920")) && dateFormat.parse(birthYearInput).before(new Date());
            } catch (Exception ignored) {
                // do nothing
            }

            if (!isBirthYearValid) {
                birthYearError = R.string.invalid_birth_year;
            }

            if (nameInput.isEmpty()) {
                nameError = R.string.invalid_name;
            }

            if (surnameInput.isEmpty()) {
                surnameError = R.string.invalid_surname;
            }

        }
        // A single failing field makes the state carry every collected error and be invalid; with
        // no errors, an error-free valid state is passed instead.
        if (nameError != null || surnameError != null || birthYearError != null || heightError != null || weightError != null) {
            viewModel.formState.i(new ProfileFormState(nameError, surnameError, birthYearError, heightError, weightError));
        } else {
            viewModel.formState.i(new ProfileFormState(true));
        }
    }
}
