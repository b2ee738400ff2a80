/*
 * Holds the profile form's validation state and login result. login either passes the user to the
 * repository's fetchRandomCode or sets its userId to its username, then wraps the outcome as a
 * LoginResult on loginResult.
 */
package app.ui.profile;

import b.n.n;
import b.n.t;

import app.quiz.RandomCodeFetcher;
import app.quiz.Result;
import app.quiz.model.QuizUser;

import com.dynseo.physical_tracker.R;

import java.io.IOException;

public class LoginViewModel extends t {

    public n<ProfileFormState> formState = new n<>();
    public n<LoginResult> loginResult = new n<>();

    public RandomCodeFetcher repository;

    public LoginViewModel(RandomCodeFetcher repository) {
        this.repository = repository;
    }

    public void login(QuizUser user) {
        Result result;
        try {
            // Without data transfer, the username is used as the id. Any exception is
            // reported as login_failed and is not rethrown.
            if (user.authorizeDataTransfer) {
                this.repository.fetchRandomCode(user);
            } else {
                user.userId = user.username;
            }
            result = new Result.Success<>(user);
        } catch (Exception e) {
            result = new Result.Error(new IOException("Error logging in", e));
        }
        // A Success yields a LoginResult carrying the same user object. An Error yields one
        // carrying R.string.login_failed, which LoginResultObserver shows as a toast.
        if (result instanceof Result.Success) {
            QuizUser data = (QuizUser) ((Result.Success) result).data;
            loginResult.i(new LoginResult(data));
        } else {
            loginResult.i(new LoginResult(R.string.login_failed));
        }
    }
}
