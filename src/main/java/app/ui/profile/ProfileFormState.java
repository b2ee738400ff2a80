/*
 * Carries the outcome of one validation pass over the profile form: a string resource id for each
 * failing field, null where the field passed, and an overall validity flag.
 */
package app.ui.profile;

/**
 * Data validation state of the login form.
 */
public class ProfileFormState {
    public Integer nameError;
    public Integer surnameError;
    public Integer birthYearError;
    public Integer heightError;
    public Integer weightError;
    public boolean isValid;

    public ProfileFormState(Integer nameError,
                     Integer surnameError,
                     Integer birthYearError,
                     Integer heightError,
                     Integer weightError) {

        this.nameError = nameError;
        this.surnameError = surnameError;
        this.birthYearError = birthYearError;
        this.heightError = heightError;
        this.weightError = weightError;

        // Any state built with field errors is invalid, even if every error passed in is null.
        this.isValid = false;
    }

    public ProfileFormState(boolean isDataValid) {
        this.nameError = null;
        this.surnameError = null;
        this.birthYearError = null;
        this.heightError = null;
        this.weightError = null;

        this.isValid = isDataValid;
    }
}
