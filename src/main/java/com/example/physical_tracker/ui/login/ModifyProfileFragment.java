/*
 * Abstract profile form used both to create a user and to edit the current one, with the mode
 * chosen by the "isProfileCreation" argument. onCreateView calls the subclass hooks in a fixed
 * order: chooseLayout before inflation, bindViews after the shared views are found, populateForm
 * only in edit mode, then setupListeners once fieldWatcher exists. Creation checks for a duplicate
 * username and then logs the new user in. Editing updates the current user, may post changes,
 * updates its entries in the UserStore list, saves, and navigates to nav_profile. Submit is
 * enabled only while isFormValid and isExtraValid both hold.
 */
package com.example.physical_tracker.ui.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.quiz.QuizPostTask;
import app.quiz.UserStore;
import app.quiz.model.QuizUser;
import app.ui.profile.BirthYearFocusListener;
import app.ui.profile.FormValidityObserver;
import app.ui.profile.HeightFocusListener;
import app.ui.profile.LoginResultObserver;
import app.ui.profile.LoginViewModel;
import app.ui.profile.NameFocusListener;
import app.ui.profile.ProfileFormState;
import app.ui.profile.ProfileTextWatcher;
import app.ui.profile.SurnameFocusListener;
import app.ui.profile.ViewModelFactory;
import app.ui.profile.WeightFocusListener;

import b.h.b.g;

import com.dynseo.physical_tracker.R;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public abstract class ModifyProfileFragment extends Fragment {
    public View rootView;
    /**
     * Must be set by chooseLayout, since it is read by the inflate call that follows it.
     */
    public int layoutRes;
    public TextView idText, sexText;
    public TextInputEditText nameText, surnameText, birthYearText, heightText, weightText;
    public RadioGroup sexGroup;
    public Button submitButton, cancelButton;
    /**
     * Stays null until onCreateView creates it just before setupListeners, so subclasses may use
     * it only from setupListeners on.
     */
    public TextWatcher fieldWatcher;

    // Interface ViewModel pour les requetes
    public LoginViewModel viewModel;
    /**
     * Holds the same LiveData as viewModel.formState.
     */
    public LiveData<ProfileFormState> profileLiveData;
    /**
     * Set in edit mode, then by FormValidityObserver to the form's validity in both modes;
     * isSubmitAllowed requires it.
     */
    public boolean isFormValid;
    /**
     * False unless the arguments carry isProfileCreation set to true; false selects edit mode.
     */
    public boolean isProfileCreation;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        // Without arguments the fragment runs in edit mode, which reads fields of the current user
        // and so needs one to exist.
        if (arguments !=null)
            isProfileCreation = arguments.getBoolean("isProfileCreation");

        //create model and get access
        viewModel = new ViewModelProvider(
                getViewModelStore(), new ViewModelFactory())
                .get(LoginViewModel.class);
        profileLiveData = viewModel.formState;

        // Only creation mode changes the drawer and action bar; the subtitle is cleared because no
        // user applies yet.
        if (isProfileCreation) {
            DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawer_layout);

            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            final ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            ab.show();
            ab.setTitle(getResources().getString(R.string.menu_login));
            ab.setSubtitle(null);
        }

        // Lets the subclass set layoutRes before it is used by inflate.
        chooseLayout();

        rootView = inflater.inflate(layoutRes,
                container, false);

        QuizUser currentUser = UserStore.getInstance(getContext()).currentUser;

        idText = rootView.findViewById(R.id.id_text);
        nameText = rootView.findViewById(R.id.name_text);
        surnameText = rootView.findViewById(R.id.surname_text);
        birthYearText = rootView.findViewById(R.id.birth_year_text);
        heightText = rootView.findViewById(R.id.height_text);
        weightText = rootView.findViewById(R.id.weight_text);
        sexGroup = rootView.findViewById(R.id.sex);
        sexText = rootView.findViewById(R.id.sex_text);
        submitButton = rootView.findViewById(R.id.submit);
        cancelButton = rootView.findViewById(R.id.cancel);

        // Runs after the shared views are bound, so subclasses can look up their own views in
        // rootView.
        bindViews();

        //general listener for text/field changes to require submitting the form
        fieldWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each text edit re-evaluates the submit button from isFormValid and isExtraValid.
                submitButton.setEnabled(isSubmitAllowed());
            }
        };

        //hide/show some layouts
        if (isProfileCreation) {
            idText.setVisibility(View.GONE);
            surnameText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            sexText.setVisibility(View.GONE);
            sexGroup.setVisibility(View.VISIBLE);
            submitButton.setText(getResources().getString(R.string.action_sign_in));
        }
        else {
            // Edit mode starts out valid because the fields are prefilled from the saved profile.
            // Birth year is shown but cannot be changed.
            isFormValid = true;
            idText.setText(currentUser.username);
            birthYearText.setText(String.valueOf(currentUser.birthyear));
            birthYearText.setEnabled(false);
            heightText.setText(String.valueOf(currentUser.height));
            weightText.setText(String.valueOf(currentUser.weight));
            // Sex 1 shows the second label and any other value shows the first. This matches
            // creation, which stores 2 for the first radio button and 1 otherwise.
            sexText.setText(currentUser.sex==1 ? getResources().getString(R.string.second_sex_radio_label) : getResources().getString(R.string.first_sex_radio_label));

            // Prefilling happens before setupListeners and before the text watchers are attached,
            // so these programmatic edits do not trigger them.
            populateForm(currentUser);
            idText.setVisibility(View.VISIBLE);
            surnameText.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
            sexText.setVisibility(View.VISIBLE);
            sexGroup.setVisibility(View.GONE);
            submitButton.setText(getResources().getString(R.string.action_modify));
        }

        setupListeners();
        //listen to form fields
        viewModel.formState.observe(getViewLifecycleOwner(), new FormValidityObserver(this));
        //listen to response
        viewModel.loginResult.observe(getViewLifecycleOwner(), new LoginResultObserver(this));
        //listen to components to trigger field validation
        nameText.setOnFocusChangeListener(new NameFocusListener(this));
        surnameText.setOnFocusChangeListener(new SurnameFocusListener(this));
        birthYearText.setOnFocusChangeListener(new BirthYearFocusListener(this));
        heightText.setOnFocusChangeListener(new HeightFocusListener(this));
        weightText.setOnFocusChangeListener(new WeightFocusListener(this));

        //listen to text change to monitor profile validity
        ProfileTextWatcher textWatcher = new ProfileTextWatcher(this);
        surnameText.addTextChangedListener(textWatcher);
        nameText.addTextChangedListener(textWatcher);
        birthYearText.addTextChangedListener(textWatcher);
        heightText.addTextChangedListener(textWatcher);
        weightText.addTextChangedListener(textWatcher);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (isProfileCreation) {
                    // The username joins surname and name with no separator, so "Doe" and "Jane"
                    // give "DoeJane". Empty numeric fields become 0, and the status char stays
                    // '\0' until updateProfileFromForm sets it.
                    QuizUser newUser = new QuizUser(surnameText.getText().toString() + nameText.getText().toString(),
                            parseIntOrZero(birthYearText.getText().toString()),
                            parseIntOrZero(heightText.getText().toString()),
                            parseIntOrZero(weightText.getText().toString()),
                            sexGroup.getCheckedRadioButtonId()==R.id.first_sex ? 2 : 1, '\0');
                    // A username already in the store only shows a dialog; no login is attempted.
                    if (UserStore.getInstance(getContext()).usernames.contains(newUser.username)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.invalid_username_text)
                                .setTitle(R.string.invalid_username_title);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                    else {
                        updateProfileFromForm(newUser);
                        viewModel.login(newUser);
                    }
                }
                else {
                    int h = Integer.parseInt(heightText.getText().toString()), w = Integer.parseInt(weightText.getText().toString());
                    boolean formChanged;
                    // Both change flags are computed before currentUser is modified, because each
                    // compares the form with the old stored values.
                    boolean bmiChanged = (h!=currentUser.height || w!=currentUser.weight);
                    // Must run before updateProfileFromForm, which overwrites the description that
                    // this comparison reads.
                    formChanged = hasFormChanged(currentUser);
                    currentUser.height = h;
                    currentUser.weight = w;
                    updateProfileFromForm(currentUser);
                    // Nothing is sent unless the user has allowed data transfer.
                    if (currentUser.authorizeDataTransfer) {
                        //user whose id still equals its username: log in again
                        if (currentUser.username.equals(currentUser.userId)) viewModel.login(currentUser);
                        else {
                            // The BMI post carries height as data1 and weight as data2.
                            if (bmiChanged)
                                QuizPostTask.executeIfAuthorized(currentUser, "https://manager.survey.example/quiz/pilot", "533", buildQuizParams("BMI", h, w, null, null, null, null, null));
                            if (formChanged)
                                QuizPostTask.executeIfAuthorized(currentUser, "https://manager.survey.example/quiz/pilot", "533", buildProfileParams(currentUser));
                        }
                    }
                    UserStore userStore = UserStore.getInstance(getContext());
                    // Every stored entry whose userId matches the store's current user is replaced
                    // with that object, so the saved list reflects the edit.
                    for (int j=0; j<userStore.users.size(); j++) {
                        if (userStore.currentUser.userId.equals(userStore.users.get(j).userId))
                            userStore.users.set(j, userStore.currentUser);
                    }
                    userStore.save(getContext());
                    // Saves before navigating, so the profile screen reads the updated store.
                    g.s(getActivity(), R.id.nav_host_fragment).navigate(R.id.nav_profile, null, null);
                }
            }
        });

        return rootView;
    }

    /**
     * For example, buildQuizParams("BMI", 170, 65, null, null, null, null, null) yields the user
     * id, today's date, input_test BMI, input_data1 170 and input_data2 65. Keys data3 to data7
     * are left out because Hashtable throws NullPointerException on null values. For the same
     * reason o1, which is always put, must not be null.
     */
    public Hashtable<String, Object> buildQuizParams(String inputTest, Object o1, Object o2, Object o3, Object o4, Object o5, Object o6, Object o7) {
        Hashtable<String, Object> quizParams = new Hashtable<>();
        quizParams.put("input_userIdentifier", UserStore.getInstance(getContext()).currentUser.userId);
        // Locale.US keeps the date digits in ASCII whatever the device locale is.
        quizParams.put("input_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        quizParams.put("input_test", inputTest);
        quizParams.put("input_data1", o1);
        Object[] values = new Object[]{o2, o3, o4, o5, o6, o7};
        // Slot i holds values[i - 2], so o2 becomes input_data2 and so on through o7 as
        // input_data7.
        for (int i = 2; i < 8; i++)
            if (values[i - 2] != null)
                quizParams.put("input_data" + i, values[i - 2]);
        return quizParams;
    }

    /*----------------------------*
     *  FORM LOGIC/COMPONENTS    *
     *----------------------------*/

    //INTERFACE to implement with customizable components
    public abstract void chooseLayout();
    public abstract void bindViews();
    public abstract void setupListeners();
    public abstract void populateForm(QuizUser currentUser);
    public abstract void updateProfileFromForm(QuizUser currentUser);
    public abstract boolean hasFormChanged(QuizUser currentUser);
    public abstract Hashtable<String, Object> buildProfileParams(QuizUser currentUser);

    //Method to override if additional check required for form validation
    public boolean isExtraValid() {
        // The default adds no rule, so validity rests on isFormValid alone unless a subclass
        // overrides this.
        return true;
    }

    public static int parseIntOrZero(String intStr) {
        // "" gives 0 and "180" gives 180; any other non-numeric text throws NumberFormatException.
        return intStr.isEmpty() ? 0 : Integer.parseInt(intStr);
    }

    public boolean isSubmitAllowed() {
        // Both must hold, so a subclass can block submit through isExtraValid even when the shared
        // fields are valid.
        return isFormValid && isExtraValid();
    }

}
