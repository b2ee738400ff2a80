/*
 * Reacts to each login result sent for the profile form. An error code becomes a short toast. A
 * user is added to the UserStore, made current, saved, and then shown in the navigation UI:
 * updateUiWithUser hides the login entry, shows the profile entry, sets the action bar subtitle to
 * the username and navigates onward. After any non-null result, the observer registers itself on a
 * fresh loginResult and sets the activity result to OK.
 */
package app.ui.profile;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;

import b.n.n;
import b.n.o;

import app.quiz.UserStore;
import app.quiz.model.Exercise;
import app.quiz.model.ProfileCategory;
import app.quiz.model.QuizUser;

import com.dynseo.physical_tracker.R;
import com.example.physical_tracker.ui.login.ModifyProfileFragment;
import com.google.android.material.navigation.NavigationView;

/**
 * Observes the {@link LoginViewModel#loginResult} to update UI on the Result
 */
public class LoginResultObserver implements o {

    public final ModifyProfileFragment fragment;

    public LoginResultObserver(ModifyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object value) {
        LoginResult loginResult = (LoginResult) value;
        if (loginResult != null) {
            Integer error = loginResult.errorRes;
            if (error != null) {
                // errorRes is passed as a string resource id, so the toast shows that resource's
                // text.
                Toast.makeText(this.fragment.getActivity().getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            }

            QuizUser user = loginResult.user;
            if (user != null) {
                UserStore userStore = UserStore.getInstance(fragment.getContext());
                // The user list, the current user and the username list are all updated before
                // save, so the stored state includes the new user.
                userStore.users.add(user);
                userStore.currentUser = user;
                userStore.usernames.add(user.username);
                userStore.save(fragment.getContext());
                ProfileCategory category = user.profileCategory;
                // A user without a category leaves the existing default category in place.
                if (category != null) {
                    ProfileCategory.defaultCategory = category;
                }
                updateUiWithUser(user);
            }

            // The view model's loginResult is replaced with a new instance before this observer is
            // attached to it.
            this.fragment.viewModel.loginResult = new n<>();
            // The form keeps receiving results, so a retry after a failure is handled too.
            this.fragment.viewModel.loginResult.observe(this.fragment.getViewLifecycleOwner(), this);
            // RESULT_OK is set even when the result carried only an error.
            this.fragment.getActivity().setResult(Activity.RESULT_OK);
        }
    }

    private void updateUiWithUser(QuizUser user) {
        NavigationView navigationView = this.fragment.getActivity().findViewById(R.id.nav_view);
        Menu navMenu = navigationView.getMenu();
        MenuItem loginItem = navMenu.findItem(R.id.nav_login);
        loginItem.setVisible(false);
        MenuItem profileItem = navMenu.findItem(R.id.nav_profile);
        profileItem.setVisible(true);

        ((AppCompatActivity) this.fragment.getActivity()).getSupportActionBar().setSubtitle(user.username);

        NavController navController;

        boolean fromExercises = false;

        // Missing arguments, or a missing startEx flag, send the user to nav_home instead.
        if (this.fragment.getArguments() != null) fromExercises = this.fragment.getArguments().getBoolean("startEx", false);

        if (fromExercises) {
            Exercise exercise = this.fragment.getArguments().getParcelable("EX");
            int destination;
            // For example, the key "ricci" leads to nav_ricci_gagnon, and any key not listed here
            // falls back to nav_chrono.
            switch (exercise.key) {
                case "eating_habits":
                    destination = R.id.nav_eating_habits;
                    break;
                case "ricci":
                    destination = R.id.nav_ricci_gagnon;
                    break;
                case "sport_quiz":
                    destination = R.id.nav_sport_quiz;
                    break;
                default:
                    destination = R.id.nav_chrono;
                    break;
            }

            navController = b.h.b.g.s(this.fragment.getActivity(), R.id.nav_host_fragment);
            // Only nav_chrono receives the fragment's arguments, which still hold the exercise
            // under "EX"; the other three destinations get no arguments.
            if (destination == R.id.nav_chrono) {
                navController.navigate(destination, this.fragment.getArguments(), null);
            } else {
                navController.navigate(destination, null, null);
            }
        } else {
            navController = b.h.b.g.s(this.fragment.getActivity(), R.id.nav_host_fragment);
            navController.navigate(R.id.nav_home, null, null);
        }
    }
}
